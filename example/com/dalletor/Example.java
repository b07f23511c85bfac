package com.dalletor;

import androidx.camera.core.ImageProxy;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

// The hosts' part: React Native's and the camera library's. Run by `mvn test -Dtest=Example -Dqr=…`.
@RunWith(RobolectricTestRunner.class)
public class Example {
  // Asks both packages for their native modules, as React Native does, and returns the DalleTor module.
  static DalleTorModule host() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    new OpticReaderFrameProcessorPluginPackage().createNativeModules(context);
    return (DalleTorModule) new DalleTorPackage().createNativeModules(context).get(0);
  }

  // What a promise-returning module method resolves to.
  static String resolve(Consumer<Promise> method) {
    Object[] result = new Object[1];
    method.accept(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = "rejected"));
    return (String) result[0];
  }

  // A camera frame of the given format whose Y plane holds the gray image, rows padded past its width.
  static ImageProxy frame(Mat gray, int format) {
    Mat y = new Mat();
    Core.copyMakeBorder(gray, y, 0, 0, 0, 8, Core.BORDER_CONSTANT);
    byte[] bytes = new byte[(int) y.total()];
    y.get(0, 0, bytes);
    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).put(bytes);
    ImageProxy.PlaneProxy plane = new ImageProxy.PlaneProxy() {
      public int getRowStride() {
        return y.cols();
      }

      public ByteBuffer getBuffer() {
        return buffer;
      }
    };
    return new ImageProxy() {
      public int getFormat() {
        return format;
      }

      public int getWidth() {
        return gray.cols();
      }

      public int getHeight() {
        return gray.rows();
      }

      public PlaneProxy[] getPlanes() {
        return new PlaneProxy[] {plane};
      }
    };
  }

  @Test
  public void run() {
    DalleTorModule module = host();
    System.out.println("getQr: " + resolve(promise -> module.getQr(System.getProperty("qr"), promise)));
    System.out.println("install: " + module.install());
  }
}

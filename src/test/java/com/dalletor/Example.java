/*
 * Test helpers shared with DalleTorTest, plus a manual run that reads the image, qr and config
 * paths from system properties and prints each module method's result and the plugin's reply.
 * Every promise result passes through resolve, and frames come from frame.
 */
package com.dalletor;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProxy;

import com.facebook.react.bridge.*;
import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.*;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.*;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

// The hosts' part, outside the default test run.
@RunWith(RobolectricTestRunner.class)
public class Example {
  // Asks both packages for their modules, as React Native does.
  static DalleTorModule host() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    // The returned list is discarded; only this call's side effects on the context are kept.
    new OpticReaderFrameProcessorPluginPackage().createNativeModules(context);
    return (DalleTorModule) new DalleTorPackage().createNativeModules(context).get(0);
  }

  static String resolve(Consumer<Promise> method) {
    // A one-element array lets the lambda store the result, since captured locals must be
    // effectively final.
    Object[] result = new Object[1];
    // Only the resolve callback is given, and it keeps the first argument; if the method never
    // resolves, the result stays null.
    method.accept(new PromiseImpl(args -> result[0] = args[0], null));
    // A result that is not a String throws ClassCastException here.
    return (String) result[0];
  }

  // A frame whose Y plane holds the image, rows padded past its width.
  static ImageProxy frame(Mat gray, int format) {
    // For example, the 700-column photo gets 708-byte rows, so the buffer holds 708*950 bytes.
    int stride = gray.cols() + 8;
    ByteBuffer buffer = ByteBuffer.allocateDirect(stride * gray.rows());
    // The copy goes into a Mat laid over the buffer with that step, which writes each row at its
    // padded offset.
    gray.copyTo(new Mat(gray.rows(), gray.cols(), CvType.CV_8UC1, buffer, stride));
    // One object is both the frame and its only plane, so getPlanes()[0] returns the frame itself.
    class Frame implements ImageProxy, ImageProxy.PlaneProxy {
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
        return new PlaneProxy[] {this};
      }

      public int getRowStride() {
        return stride;
      }

      public ByteBuffer getBuffer() {
        return buffer;
      }
    }
    return new Frame();
  }

  @Test
  public void run() {
    DalleTorModule module = host();
    // A property that is not set gives null.
    String image = System.getProperty("image");
    System.out.println("getQr: " + resolve(promise -> module.getQr(System.getProperty("qr"), promise)));
    System.out.println("preRunOpticReader: " + resolve(promise -> module.preRunOpticReader(image, promise)));
    System.out.println("runOpticReader: " + resolve(promise -> module.runOpticReader(image, System.getProperty("config"), promise)));
    System.out.println("install: " + module.install());
    ImageProxy frame = frame(Imgcodecs.imread(image, Imgcodecs.IMREAD_GRAYSCALE), ImageFormat.YUV_420_888);
    System.out.println("opticReader: " + FrameProcessorPlugin.plugins.get("opticReader").callback(frame, null));
  }
}

package com.dalletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;

import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.QRCodeEncoder;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DalleTorTest {
  private final DalleTorModule module = Example.host();

  static String write(Mat image) throws IOException {
    File file = File.createTempFile("image", ".png");
    Imgcodecs.imwrite(file.getPath(), image);
    return file.getPath();
  }

  @Test
  public void getQrReadsTheCodeInTheImageAndEmptyWithoutOne() throws IOException {
    Mat code = new Mat();
    QRCodeEncoder.create().encode("dalletor", code);
    Imgproc.resize(code, code, new Size(), 8, 8, Imgproc.INTER_NEAREST);
    Core.copyMakeBorder(code, code, 40, 40, 40, 40, Core.BORDER_CONSTANT, new Scalar(255));
    String qr = write(code), blank = write(new Mat(200, 200, CvType.CV_8UC1, new Scalar(255)));
    assertEquals("dalletor", Example.resolve(promise -> module.getQr(qr, promise)));
    assertEquals("", Example.resolve(promise -> module.getQr(blank, promise)));
  }

  @Test
  public void installFailsWithoutAJsRuntime() {
    assertFalse(module.install());
  }

  @Test
  public void opticReaderReportsAFrameThatIsNotYuv() {
    Object result = FrameProcessorPlugin.plugins.get("opticReader")
        .callback(Example.frame(new Mat(8, 8, CvType.CV_8UC1), ImageFormat.JPEG), null);
    assertTrue(result.toString().startsWith("Hata olustu: Image to Mat"));
  }
}

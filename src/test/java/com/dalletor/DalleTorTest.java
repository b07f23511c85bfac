/*
 * Tests DalleTorModule on synthetic sheets and QR codes saved as temporary PNG files, reading each
 * promise's result through Example.resolve. It also tests the "opticReader" frame plugin on fake
 * frames, looked up in FrameProcessorPlugin.plugins after Example.host has run.
 */
package com.dalletor;

import static org.junit.Assert.*;

import android.graphics.ImageFormat;

import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.*;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.QRCodeEncoder;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DalleTorTest {
  /**
   * Single quotes become double quotes to make valid JSON. The two blocks hold 3 and 2 questions,
   * which gives the five entries in MARKS.
   */
  static final String CONFIG = ("{'width': 600, 'height': 800, 'threshold': 0.5, 'choices': 4, 'blocks': ["
      + "{'x': 100, 'y': 100, 'questions': 3, 'dx': 40, 'dy': 30, 'r': 12},"
      + "{'x': 350, 'y': 100, 'questions': 2, 'dx': 40, 'dy': 30, 'r': 12}]}").replace('\'', '"');
  /**
   * One string per question lists the filled choices; "" means none is filled.
   */
  static final String[] MARKS = {"B", "", "AC", "D", "A"};
  /**
   * Corner x,y pairs in photo coordinates, from the page submat's columns 60 to 660 and rows 50 to
   * 850.
   */
  static final int[] CORNERS = {60, 50, 660, 50, 660, 850, 60, 850};

  private final DalleTorModule module = Example.host();

  static String write(Mat image) throws IOException {
    String path = File.createTempFile("image", ".png").getPath();
    Imgcodecs.imwrite(path, image);
    return path;
  }

  // The sheet CONFIG lays out, MARKS filled: a light page within CORNERS on a dark ground.
  static Mat photo() {
    // The photo is 950 rows by 700 columns, and the page is an 800 by 600 submat matching CONFIG's
    // height and width; the submat shares pixels, so setTo lightens the photo itself.
    Mat photo = new Mat(950, 700, CvType.CV_8UC1, new Scalar(40)), page = photo.submat(50, 850, 60, 660);
    page.setTo(new Scalar(230));
    for (int question = 0; question < MARKS.length; question++) {
      for (int choice = 0; choice < 4; choice++) {
        // For example, question 3, choice 2 is in the second block at x=350+80=430,
        // y=100+30*0=100.
        Point centre = new Point((question < 3 ? 100 : 350) + 40 * choice, 100 + 30 * (question % 3));
        // A thickness of -1 fills the circle and 1 draws only its outline; 'A'+choice is the int
        // char code that indexOf looks for.
        Imgproc.circle(page, centre, 12, new Scalar(30), MARKS[question].indexOf('A' + choice) >= 0 ? -1 : 1);
      }
    }
    return photo;
  }

  static void assertCorners(Object json) {
    // The text usually starts with a non-digit, so the split's first element is empty and the
    // corners start at index 1; each corner may be off by up to 3 pixels.
    String[] numbers = json.toString().split("\\D+");
    for (int i = 0; i < 8; i++) {
      assertEquals(CORNERS[i], Integer.parseInt(numbers[i + 1]), 3);
    }
  }

  @Test
  public void getQrReadsTheCode() throws IOException {
    Mat code = new Mat();
    QRCodeEncoder.create().encode("dalletor", code);
    // Nearest-neighbour scaling by 8 keeps the code's modules sharp-edged.
    Imgproc.resize(code, code, new Size(), 8, 8, Imgproc.INTER_NEAREST);
    String qr = write(code), none = write(photo());
    assertEquals("dalletor", Example.resolve(promise -> module.getQr(qr, promise)));
    assertEquals("", Example.resolve(promise -> module.getQr(none, promise)));
    // Its squares cover less than a tenth of the image: no sheet.
    assertEquals("", Example.resolve(promise -> module.preRunOpticReader(qr, promise)));
  }

  @Test
  public void preRunAndRunReadTheSheet() throws IOException {
    String image = write(photo()), config = Files.writeString(File.createTempFile("config", ".json").toPath(), CONFIG).toString();
    assertCorners(Example.resolve(promise -> module.preRunOpticReader(image, promise)));
    assertEquals("[\"B\",\"\",\"AC\",\"D\",\"A\"]", Example.resolve(promise -> module.runOpticReader(image, config, promise)));
    // With a config path that does not exist, the expected result is the empty string.
    assertEquals("", Example.resolve(promise -> module.runOpticReader(image, config + ".missing", promise)));
  }

  @Test
  public void opticReaderFindsTheSheetInAYuvFrameOnly() {
    FrameProcessorPlugin opticReader = FrameProcessorPlugin.plugins.get("opticReader");
    assertCorners(opticReader.callback(Example.frame(photo(), ImageFormat.YUV_420_888), null));
    Object notYuv = opticReader.callback(Example.frame(photo(), ImageFormat.JPEG), null);
    // imageToMat gives null for JPEG, and the plugin's reply is expected to start with this
    // prefix.
    assertTrue(notYuv.toString().startsWith("Hata olustu: Image to Mat"));
  }

  @Test
  public void installFailsWithoutAJsRuntime() {
    assertFalse(module.install());
  }
}

/*
 * Builds a gray OpenCV Mat for a camera frame from plane 0's buffer, using the frame's height and
 * width and the plane's row stride.
 */
package com.dalletor;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProxy;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class OpenCvUtils {
  // A gray Mat over a YUV_420_888 frame's Y plane, or null for other formats.
  public static Mat imageToMat(ImageProxy image) {
    if (image.getFormat() != ImageFormat.YUV_420_888) {
      return null;
    }
    ImageProxy.PlaneProxy y = image.getPlanes()[0];
    // The row stride is the step, so padding after each row is skipped; Example.frame pads each
    // row by 8 bytes.
    return new Mat(image.getHeight(), image.getWidth(), CvType.CV_8UC1, y.getBuffer(), y.getRowStride());
  }
}

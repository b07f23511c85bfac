/*
 * Converts each camera frame into an OpenCV Mat and passes the Mat's native address to a native
 * reader under the plugin name "opticReader". It returns the reader's string, or on any exception
 * a fixed prefix plus the exception message.
 */
package com.dalletor;

import android.util.Log;

import androidx.camera.core.ImageProxy;

import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

public class OpticReaderFrameProcessorPlugin extends FrameProcessorPlugin {

    static {
        System.loadLibrary("cpp");
        // OpenCV's native library is loaded before initDebug; a failed init is only left unlogged.
        System.loadLibrary("opencv_java4");
        // Load the OpenCV library
        if (OpenCVLoader.initDebug()) {
            Log.d("TEST", "opencv loaded");
        }
    }

protected OpticReaderFrameProcessorPlugin() {
    super("opticReader");
}

    private static native String nativeOpticReader(long matAddr);


@Override
public Object callback(ImageProxy image, Object[] params){
    try {
        Mat mat = OpenCvUtils.imageToMat(image);

        if (mat == null) {
            // Throwing here sends a null conversion through the same error-string path as other
            // failures.
            throw new Exception("Image to Mat işlemi yapılamadı");
        }

        String result = nativeOpticReader(mat.nativeObj);

        // Native code only received the address, so the Java side frees the Mat once the call
        // returns.
        mat.release();

        return result;
    } catch (Exception e) {
        return "Hata olustu: " + e.getMessage();
    }
}
}

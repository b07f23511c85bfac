/*
 * Exposes native routines to React Native JavaScript. Three promise-based methods pass file paths
 * to native functions and resolve with the string each function returns. install() runs
 * synchronously and hands the JS runtime handle and the app's files directory to native code. The
 * static block loads the native library when the class is initialized, so it is loaded before any
 * native method can run.
 */
package com.dalletor;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = DalleTorModule.NAME)
public class DalleTorModule extends ReactContextBaseJavaModule {
  public static final String NAME = "DalleTor";

  static {
    // If the library cannot be loaded, class initialization fails and the module cannot be
    // created.
    System.loadLibrary("cpp");
  }

  public DalleTorModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  private static native String nativeRunOpticReader(String imagePath, String configPath);

  @ReactMethod
  public void runOpticReader(String imagePath, String configPath, Promise promise) {
    // The native string is passed to JS as it is; none of these methods ever calls reject.
    promise.resolve(nativeRunOpticReader(imagePath, configPath));
  }

  private static native String nativePreRunOpticReader(String imagePath);

  @ReactMethod
  public void preRunOpticReader(String imagePath, Promise promise){
    promise.resolve(nativePreRunOpticReader(imagePath));
  }

  private static native String nativeGetQr(String imagePath);


  @ReactMethod
  public void getQr(String imagePath, Promise promise){
    promise.resolve(nativeGetQr(imagePath));
  }

  private native void nativeInstall(long jsi, String path);

  // Installs the native bindings into the JS runtime, passing the app's files directory.
  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean install() {
    try {
      ReactApplicationContext context = this.getReactApplicationContext();
      // The runtime handle is a raw pointer held as a long, so native code receives it directly.
      nativeInstall(context.getJavaScriptContextHolder().get(), context.getFilesDir().getAbsolutePath());
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}

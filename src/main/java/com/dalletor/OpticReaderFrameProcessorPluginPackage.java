/*
 * Registers the frame processor plugin when React Native asks this package for its native modules.
 * It contributes no modules or view managers itself.
 */
package com.dalletor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class OpticReaderFrameProcessorPluginPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
    // Each call builds and registers a new plugin instance.
    FrameProcessorPlugin.register(new OpticReaderFrameProcessorPlugin());

    return Collections.emptyList();
  }

  @Override
  public @Nonnull List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}

// Stand-in for the camera library's plugin base: register keeps each plugin under its name.
package com.mrousavy.camera.frameprocessor;

import androidx.camera.core.ImageProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class FrameProcessorPlugin {
  public static final Map<String, FrameProcessorPlugin> plugins = new HashMap<>();

  private final String name;

  protected FrameProcessorPlugin(String name) {
    this.name = name;
  }

  public abstract Object callback(ImageProxy image, Object[] params);

  public static void register(FrameProcessorPlugin plugin) {
    plugins.put(plugin.name, plugin);
  }
}

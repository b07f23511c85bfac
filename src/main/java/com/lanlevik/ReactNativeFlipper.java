/*
 * Provides a Flipper setup entry point with an empty body that ignores both arguments.
 */
package com.lanlevik;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * No-op Flipper initializer.
 */
public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
  }
}

// Stand-in for CameraX's frame (not served here), with only the members called.
package androidx.camera.core;

import java.nio.ByteBuffer;

/**
 * Unlike CameraX's, not AutoCloseable.
 */
public interface ImageProxy {
  int getFormat();

  int getWidth();

  int getHeight();

  PlaneProxy[] getPlanes();

  interface PlaneProxy {
    int getRowStride();

    ByteBuffer getBuffer();
  }
}

// Stand-in for CameraX's camera frame (not served here): only the members the library calls.
package androidx.camera.core;

import java.nio.ByteBuffer;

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

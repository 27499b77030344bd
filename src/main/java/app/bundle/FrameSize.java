/*
 * Immutable value holding a frame's width, height, rotation and pixel ratio, written to a Bundle
 * under the radix-36 keys "0" to "3" and compared field by field.
 */
package app.bundle;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.util.Util;

public final class FrameSize implements Bundleable {

  /**
   * Zero dimensions and rotation, with a square pixel ratio of 1.
   */
  public static final FrameSize DEFAULT =
          new FrameSize(0, 0, 0, /* pixelRatio= */ 1.0F);

  public static final String KEY_WIDTH = Util.intToStringMaxRadix(0);
  public static final String KEY_HEIGHT = Util.intToStringMaxRadix(1);
  public static final String KEY_ROTATION = Util.intToStringMaxRadix(2);
  public static final String KEY_PIXEL_RATIO = Util.intToStringMaxRadix(3);

  public final int width;

  public final int height;

  public final int rotation;

  public final float pixelRatio;

  public FrameSize(int width, int height, int rotation, float pixelRatio) {
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.pixelRatio = pixelRatio;
  }

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_WIDTH, width);
    bundle.putInt(KEY_HEIGHT, height);
    bundle.putInt(KEY_ROTATION, rotation);
    bundle.putFloat(KEY_PIXEL_RATIO, pixelRatio);
    return bundle;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FrameSize)) {
      return false;
    }
    FrameSize that = (FrameSize) o;
    // pixelRatio is compared with ==, so two instances whose ratio is NaN are never equal unless
    // they are the same object.
    return this.width == that.width
            && this.height == that.height
            && this.rotation == that.rotation
            && this.pixelRatio == that.pixelRatio;
  }

  @Override
  public int hashCode() {
    // Worked for DEFAULT: 7, then 217, 6727 and 208537, and finally 31 × 208537 plus the raw bits
    // of 1.0F (1065353216) gives 1071817863.
    int result = 7;
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + rotation;
    result = 31 * result + Float.floatToRawIntBits(pixelRatio);
    return result;
  }
}

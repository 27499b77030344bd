package app.bundle;

import android.os.Bundle;

/**
 * Immutable frame dimensions with a rotation and a pixel aspect ratio, written to a Bundle under
 * fixed keys.
 */
public final class FrameSize implements i_2 {

  /**
   * Zero size and rotation with ratio 1.0, meaning square pixels.
   */
  public static final FrameSize DEFAULT =
          new FrameSize(0, 0, 0, /* pixelRatio= */ 1.0F);

  public static final String KEY_WIDTH = q1.a0_2.J(0);
  public static final String KEY_HEIGHT = q1.a0_2.J(1);
  public static final String KEY_ROTATION = q1.a0_2.J(2);
  public static final String KEY_PIXEL_RATIO = q1.a0_2.J(3);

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
  public Bundle e() {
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
    return this.width == that.width
            && this.height == that.height
            && this.rotation == that.rotation
            && this.pixelRatio == that.pixelRatio;
  }

  @Override
  public int hashCode() {
    int result = 7;
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + rotation;
    // Raw float bits keep the hash consistent with equals for the usual values; note that 0.0F and
    // -0.0F are equal under == but hash differently.
    result = 31 * result + Float.floatToRawIntBits(pixelRatio);
    return result;
  }
}

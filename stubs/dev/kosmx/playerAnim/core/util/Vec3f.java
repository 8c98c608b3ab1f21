// Stand-in for playerAnimator's Vec3f: an immutable three-float vector.
package dev.kosmx.playerAnim.core.util;

import java.util.Objects;

public final class Vec3f {
    public static final Vec3f ZERO = new Vec3f(0f, 0f, 0f);

    private final float x;
    private final float y;
    private final float z;

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public Float getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3f v && Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return "Vec3f{" + x + ", " + y + ", " + z + "}";
    }
}

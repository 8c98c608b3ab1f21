// Stand-in for playerAnimator's SpeedModifier: plays the wrapped animation at `speed` times normal rate.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

/**
 * Each game tick adds {@code speed} to a time account and ticks the wrapped animation once per whole
 * tick in it; the remaining fraction, plus {@code speed * tickDelta}, is the tickDelta passed down
 * (so it may exceed 1). A speed of zero or below (or not finite) holds the animation still.
 */
public class SpeedModifier extends AbstractModifier {
    public float speed;
    private float shift;

    public SpeedModifier(float speed) {
        this.speed = speed;
    }

    @Override
    public void tick() {
        if (speed > 0 && Float.isFinite(speed)) shift += speed;
        while (shift >= 1f) {
            shift -= 1f;
            super.tick();
        }
    }

    @Override
    public void setupAnim(float tickDelta) {
        super.setupAnim(shifted(tickDelta));
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        return super.get3DTransform(modelName, type, shifted(tickDelta), value);
    }

    private float shifted(float tickDelta) {
        float s = speed > 0 && Float.isFinite(speed) ? speed : 0f;
        return shift + s * tickDelta;
    }
}

// Stand-in for playerAnimator's IAnimation: something that poses the player's model parts each frame.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    /** Whether this animation currently poses the model; an inactive one is skipped by its stack. */
    boolean isActive();

    /** Advances one game tick (default: nothing). */
    default void tick() {
    }

    /** Called once per frame before the transforms are read (default: nothing). */
    default void setupAnim(float tickDelta) {
    }

    /**
     * The transform of one part ("head", "torso", "body", "rightArm", "leftArm", "rightLeg", "leftLeg"),
     * given the value coming in from below; returns {@code value} when it leaves the part alone.
     */
    Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value);
}

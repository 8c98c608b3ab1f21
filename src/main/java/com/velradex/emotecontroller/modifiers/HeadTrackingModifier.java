/*
 * Adds head-tracking offsets to an emote pose. Each call interpolates the player's head and body
 * angles at tickDelta, turns head pitch into a bend angle and head-minus-body yaw into a twist,
 * and adds these onto the value from super for the body, head, arms and legs. Tuning values are
 * read from RotationDebugTuning on every call. Parts and transform types that match no branch are
 * returned unchanged.
 */
package com.velradex.emotecontroller.modifiers;

import com.velradex.emotecontroller.debug.RotationDebugTuning;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.class_1657;
import net.minecraft.class_3532;

import org.jetbrains.annotations.NotNull;

public class HeadTrackingModifier extends AbstractModifier {

    private final class_1657 player;
    /**
     * Converts degrees to radians: 90 * DEG_TO_RAD ≈ 1.5708, the unit that Math.sin and Math.cos
     * expect below.
     */
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    public HeadTrackingModifier(@NotNull class_1657 player) {
        this.player = player;
    }

    @NotNull
    @Override
    public Vec3f get3DTransform(@NotNull String modelName, @NotNull TransformType type, float tickDelta, @NotNull Vec3f value) {
        @NotNull final Vec3f base = super.get3DTransform(modelName, type, tickDelta, value);

        final float limbsBend = RotationDebugTuning.LIMBS_BEND;
        final float spineBend = RotationDebugTuning.SPINE_BEND;
        final float maxBend = RotationDebugTuning.MAX_BEND;
        final float armBendComp = RotationDebugTuning.ARM_BEND_COMPENSATE;
        final float shoulderHeight = RotationDebugTuning.SHOULDER_HEIGHT;
        final float limbsFollow = RotationDebugTuning.LIMBS_FOLLOW;
        final float maxYaw = RotationDebugTuning.MAX_YAW;
        final float neckZ = RotationDebugTuning.NECK_Z;
        final float neckY = RotationDebugTuning.NECK_Y;
        final float headCompenYaw = RotationDebugTuning.HEAD_COMPENSATE_YAW;
        final float headCompenPitch = RotationDebugTuning.HEAD_COMPENSATE_PITCH;

        final float headYaw = class_3532.method_17821(tickDelta, player.field_6259, player.field_6241);
        final float bodyYaw = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283);
        final float headPitch = class_3532.method_16439(tickDelta, player.field_6004, player.method_36455());

        // The yaw difference goes through method_15393 and then method_15363 with bounds -maxYaw
        // and maxYaw before it is turned into radians.
        final float relativeYaw = class_3532.method_15363(
                class_3532.method_15393(headYaw - bodyYaw),
                -maxYaw, maxYaw
        ) * DEG_TO_RAD;

        // Head pitch in radians sets the bend of the body, neck and arms
        final float pitchRad = headPitch * DEG_TO_RAD;
        // Neck, head and arm offsets all use pitchBend (scaled by limbsBend). The body bend below
        // scales the same pitch by spineBend, so the spine and the limbs can bend by different
        // amounts.
        final float pitchBend = class_3532.method_15363(pitchRad * limbsBend, -maxBend, maxBend);
        final float bodyTwist = relativeYaw * limbsFollow;

        if ("body".equals(modelName) && type == TransformType.BEND) {
            final float bendAngle = class_3532.method_15363(pitchRad * spineBend, -maxBend, maxBend);
            return new Vec3f(base.getX(), base.getY() + bendAngle, base.getZ());
        }

        // Moves the head along an arc as the bend grows. With pitchBend 0 both offsets are 0; with
        // pitchBend π/2 the head shifts by neckZ in Z and by neckY in Y.
        if ("head".equals(modelName) && type == TransformType.POSITION) {
            final float bendZ = neckZ * (float) Math.sin(pitchBend);
            final float bendY = neckY * (1.0f - (float) Math.cos(pitchBend));
            return new Vec3f(base.getX(), base.getY() + bendY, base.getZ() + bendZ);
        }

        if ("head".equals(modelName) && type == TransformType.ROTATION) {
            return new Vec3f(base.getX() - pitchBend * headCompenPitch, base.getY() + bodyTwist * headCompenYaw, base.getZ());
        }

        // Arm BEND is handled here and returns early, so the block below only acts on arm ROTATION
        // and POSITION.
        if (("leftArm".equals(modelName) || "rightArm".equals(modelName)) && type == TransformType.BEND) {
            return new Vec3f(base.getX(), base.getY() + pitchBend * armBendComp, base.getZ());
        }

        if ("leftArm".equals(modelName) || "rightArm".equals(modelName)) {
            if (type == TransformType.ROTATION) {
                return new Vec3f(base.getX(), base.getY() + bodyTwist, base.getZ());
            }
            // Turns the arm's base X offset about the vertical axis by bodyTwist, so X becomes
            // x·cos(twist) and Z gains -x·sin(twist). For x = 5 and twist = 0.3, X ≈ 4.78 and Z ≈
            // -1.48. The shoulder terms then lower Y as pitchBend grows.
            if (type == TransformType.POSITION) {
                final float horizontal = base.getX();
                final float rotationZ = -horizontal * (float) Math.sin(bodyTwist);
                final float rotationX = horizontal * ((float) Math.cos(bodyTwist) - 1.0f);
                final float bendZ = shoulderHeight * (float) Math.sin(pitchBend);
                final float bendY = -shoulderHeight * (1.0f - (float) Math.cos(pitchBend));
                return new Vec3f(base.getX() + rotationX, base.getY() + bendY, base.getZ() + rotationZ + bendZ);
            }
        }

        if (("leftLeg".equals(modelName) || "rightLeg".equals(modelName)) && type == TransformType.ROTATION) {
            // Only one leg gets the twist: a positive bodyTwist picks the right leg, and zero or
            // negative picks the left. Since && binds tighter than ||, each half of the test names
            // one leg.
            boolean fixLeft = bodyTwist > 0;
            boolean fixThisLeg = fixLeft && "rightLeg".equals(modelName) || !fixLeft && "leftLeg".equals(modelName);
            if (fixThisLeg) {
                return new Vec3f(base.getX(), base.getY() + bodyTwist, base.getZ());
            }
        }

        return base;
    }

    /**
     * True only when an animation is attached and that animation reports itself active.
     */
    public boolean isActive() {
        return this.getAnim() != null && this.getAnim().isActive();
    }

}

/*
 * Computes an arm pose for consuming from use time, head pitch and relative yaw, and offers a
 * clamped linear blend for mixing such a pose into a base angle.
 */
package com.velradex.emotecontroller.modifiers;

public final class ConsumptionPose {
    private ConsumptionPose() {}

    public record Pose(float pitch, float yaw, float roll, float bend, float weight) {}

    public static Pose sample(boolean drink, boolean rightArm, float useTicks, float headPitch, float relativeYaw) {
        float t = Float.isFinite(useTicks) ? Math.max(0.0F, useTicks) : 0.0F;
        // Weight eases in over six ticks: at useTicks 3, t/6 is 0.5 and smooth(0.5) gives 0.5;
        // from 6 ticks on it stays 1.
        float weight = smooth(Math.min(t / 6.0F, 1.0F));
        float side = rightArm ? 1.0F : -1.0F;
        float pitch = clamp(headPitch, -0.65F, 0.65F);
        float yaw = clamp(relativeYaw, -0.65F, 0.65F);
        float motion = (float) Math.sin(t * (drink ? 0.32F : 1.15F)) * (drink ? 0.018F : 0.045F);
        return new Pose(-0.8F + pitch * 0.55F + motion, yaw - side * (drink ? 0.3F : 0.6F), side * 0.06F, (drink ? -0.85F : -1.15F) + pitch * 0.25F, weight);
    }

    public static float blend(float base, float target, float weight) {
        return base + (target - base) * Math.max(0.0F, Math.min(1.0F, weight));
    }

    private static float smooth(float t) {
        return t * t * (3.0F - 2.0F * t);
    }

    private static float clamp(float v, float min, float max) {
        // Non-finite input collapses to 0 rather than to either bound.
        return Float.isFinite(v) ? Math.max(min, Math.min(max, v)) : 0.0F;
    }
}

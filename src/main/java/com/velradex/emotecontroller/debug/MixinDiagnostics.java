package com.velradex.emotecontroller.debug;

/**
 * Runtime diagnostics written by mixins and read by {@link RotationDebugOverlay}.
 */
public final class MixinDiagnostics {

    /**
     * Static holder only; mixins write these fields and the overlay reads them each frame, so
     * every field is volatile and never reset here.
     */
    private MixinDiagnostics() {
    }

    /** Number of {@code setAngles} hits so far. */
    public static volatile int setAnglesHits = 0;

    /** Last observed change of {@code body.yaw} across {@code setAngles}. */
    public static volatile float lastBodyYawDelta = 0.0F;
    /** {@code body.yaw} before the write in the most recent {@code setAngles}. */
    public static volatile float lastBodyYawBefore = 0.0F;
    /** {@code body.yaw} after the write in the most recent {@code setAngles}. */
    public static volatile float lastBodyYawAfter = 0.0F;

    /** {@code body.yaw} captured before the post-library step. */
    public static volatile float postLibBodyYawBefore = 0.0F;
    /** {@code body.yaw} captured after the post-library step. */
    public static volatile float postLibBodyYawAfter = 0.0F;
}

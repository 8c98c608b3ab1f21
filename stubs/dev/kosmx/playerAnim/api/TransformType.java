// Stand-in for playerAnimator's TransformType: which transform of a model part is asked for.
package dev.kosmx.playerAnim.api;

public enum TransformType {
    /** Pivot offset: x, y, z. */
    POSITION,
    /** Rotation in radians: pitch, yaw, roll. */
    ROTATION,
    /** Bend: x is the bend axis, y the bend amount. */
    BEND
}

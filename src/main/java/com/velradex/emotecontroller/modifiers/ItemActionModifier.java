/*
 * Chooses an arm pose from what each of the player's hands holds or is using, and overrides the
 * animation's arm transforms with it. get3DTransform works out which model name is the main arm
 * from player.method_6068(), gets an ArmAction per hand from getActionForHand, and sends the
 * matching arm through computeTransform to a per-action compute method. Those methods build
 * absolute vectors from the player's interpolated pitch, the relative yaw or the use time, rather
 * than adding onto the animation's value. A shield also adds a small body twist.
 */
package com.velradex.emotecontroller.modifiers;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1839;
import net.minecraft.class_3532;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemActionModifier extends AbstractModifier {

    /**
     * NONE means the arm is left to the animation. HOLD_BOW, HOLD_CROSSBOW and HOLD_MAP count as
     * two-handed.
     */
    public enum ArmAction {
        NONE, HOLD_LIGHT, EAT, DRINK, HOLD_MAP, HOLD_BOW, HOLD_CROSSBOW,
        HOLD_SHIELD, HOLD_SPYGLASS, HOLD_HORN, HOLD_LOOK
    }

    private final class_1657 player;
    private static final float DEG_TO_RAD = (float)(Math.PI / 180.0);

    public ItemActionModifier(@NotNull class_1657 player) {
        this.player = player;
    }

    @NotNull
    @Override
    public Vec3f get3DTransform(@NotNull String modelName, @NotNull TransformType type, float tickDelta, @NotNull Vec3f value) {
        @NotNull final Vec3f base = super.get3DTransform(modelName, type, tickDelta, value);
        // mainArm and offArm are always opposite model names, so one model name can match at most
        // one of targetsMain and targetsOff.
        final boolean rightMain = player.method_6068() == class_1306.field_6183;
        @NotNull final String mainArm = rightMain ? "rightArm" : "leftArm";
        @NotNull final String offArm = rightMain ? "leftArm" : "rightArm";

        @NotNull ArmAction mainAct = getActionForHand(class_1268.field_5808);
        @NotNull ArmAction offAct = getActionForHand(class_1268.field_5810);

        // A two-handed main action replaces whatever the off hand would do, so both arms take that
        // pose. The off arm uses the isMain=false formulas.
        if (isTwoHanded(mainAct)) offAct = mainAct;

        final boolean targetsMain = mainArm.equals(modelName);
        final boolean targetsOff = offArm.equals(modelName);

        // A compute method returns null for transform types it does not set (for example
        // HOLD_LIGHT POSITION). The arm then falls through and keeps base.
        if (targetsMain && mainAct != ArmAction.NONE) {
            @Nullable final Vec3f result = computeTransform(mainAct, type, tickDelta, value, true);
            if (result != null) return result;
        }
        if (targetsOff && offAct != ArmAction.NONE) {
            @Nullable final Vec3f result = computeTransform(offAct, type, tickDelta, value, false);
            if (result != null) return result;
        }

        // A shield in the main hand takes precedence over one in the off hand. The twist sign
        // flips with handedness: a right-handed main shield adds -0.15 to Y, and an off-hand
        // shield adds +0.15.
        if ("body".equals(modelName) && type == TransformType.ROTATION) {
            if (mainAct == ArmAction.HOLD_SHIELD) {
                final float twist = rightMain ? -0.15f : 0.15f;
                return new Vec3f(base.getX(), base.getY() + twist, base.getZ());
            }
            if (offAct == ArmAction.HOLD_SHIELD) {
                final float twist = rightMain ? 0.15f : -0.15f;
                return new Vec3f(base.getX(), base.getY() + twist, base.getZ());
            }
        }

        return base;
    }

    @NotNull
    private ArmAction getActionForHand(@NotNull class_1268 hand) {
        // Hand field_5808 reads method_6047(); any other hand reads method_6079().
        @NotNull final class_1799 stack = hand == class_1268.field_5808 ? player.method_6047() : player.method_6079();
        // When the stack's method_7960() is true, the result is NONE before any other check.
        if (stack.method_7960()) return ArmAction.NONE;

        // The use action decides the pose only while the player is in use with this very hand. Use
        // actions not listed in the switch fall through to the item checks below. Two different
        // use actions both map to HOLD_BOW.
        if (player.method_6115() && player.method_6058() == hand) {
            @NotNull final class_1839 useAction = stack.method_7976();
            switch (useAction) {
                case field_8950: return ArmAction.EAT;
                case field_8946: return ArmAction.DRINK;
                case field_8953:
                    return ArmAction.HOLD_BOW;
                case field_8947: return ArmAction.HOLD_CROSSBOW;
                case field_8949: return ArmAction.HOLD_SHIELD;
                case field_27079: return ArmAction.HOLD_SPYGLASS;
                case field_8951:
                    return ArmAction.HOLD_BOW;
                case field_39058: return ArmAction.HOLD_HORN;
            }
        }

        // Items are compared by identity with specific class_1802 constants. Anything unmatched
        // gives NONE.
        @NotNull final class_1792 item = stack.method_7909();
        if (item == class_1802.field_8810 || item == class_1802.field_22001 || item == class_1802.field_16539 || item == class_1802.field_22016) {
            return ArmAction.HOLD_LIGHT;
        }
        if (item == class_1802.field_8204) return ArmAction.HOLD_MAP;
        if (item == class_1802.field_8251 || item == class_1802.field_38747 || item == class_1802.field_8557) {
            return ArmAction.HOLD_LOOK;
        }

        return ArmAction.NONE;
    }

    private boolean isTwoHanded(@NotNull ArmAction action) {
        return action == ArmAction.HOLD_BOW || action == ArmAction.HOLD_CROSSBOW || action == ArmAction.HOLD_MAP;
    }

    @Nullable
    private Vec3f computeTransform(@NotNull ArmAction action, @NotNull TransformType type, float tickDelta,
                                   @NotNull Vec3f value, boolean isMain) {
        // Each action has its own compute method. NONE reaches the default case and gives null,
        // although get3DTransform never calls this with NONE.
        switch (action) {
            case HOLD_LIGHT: return computeHoldLight(type, tickDelta, value, isMain);
            case EAT: return computeEat(type, tickDelta, value, isMain);
            case DRINK: return computeDrink(type, tickDelta, value, isMain);
            case HOLD_MAP: return computeHoldMap(type, tickDelta, value, isMain);
            case HOLD_BOW: return computeHoldBow(type, tickDelta, value, isMain);
            case HOLD_CROSSBOW: return computeHoldCrossbow(type, tickDelta, value, isMain);
            case HOLD_SHIELD: return computeHoldShield(type, tickDelta, value, isMain);
            case HOLD_SPYGLASS: return computeSpyglass(type, tickDelta, value, isMain);
            case HOLD_HORN: return computeHoldHorn(type, tickDelta, value, isMain);
            case HOLD_LOOK: return computeHoldLook(type, tickDelta, value, isMain);
            default: return null;
        }
    }

    /**
     * Interpolated pitch in radians. The compute methods scale it so that the arm tilts with the
     * view.
     */
    private float playerPitch(float tickDelta) {
        return class_3532.method_16439(tickDelta, player.field_6004, player.method_36455()) * DEG_TO_RAD;
    }

    /**
     * Same head-minus-body yaw as in HeadTrackingModifier, but with fixed bounds of -90 and 90
     * before conversion to radians.
     */
    private float playerRelYaw(float tickDelta) {
        final float headYaw = class_3532.method_17821(tickDelta, player.field_6259, player.field_6241);
        final float bodyYaw = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283);
        return class_3532.method_15363(class_3532.method_15393(headYaw - bodyYaw), -90f, 90f) * DEG_TO_RAD;
    }

    /**
     * Adds the partial-tick fraction to player.method_6048(), so values built from it change
     * within a tick as well as between ticks.
     */
    private float smoothUseTime(float tickDelta) {
        return player.method_6048() + tickDelta;
    }

    @Nullable
    private Vec3f computeHoldLight(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            final float pitch = playerPitch(tickDelta);
            final float yaw = playerRelYaw(tickDelta);
            // At pitch 0, restX is -1.5, inside the bounds of -2.2 to -0.3. Each arm gets a small
            // opposite yaw offset (±0.1) so the two arms do not take the same Y.
            float restX = -1.5f + pitch * 0.8f;
            restX = class_3532.method_15363(restX, -2.2f, -0.3f);
            final float yawOff = isMain ? -0.1f : 0.1f;
            final float restY = class_3532.method_15363(yaw * 1.1f + yawOff, -1.2f, 1.2f);
            return new Vec3f(restX, restY, 0.0f);
        }
        return null;
    }

    @Nullable
    private Vec3f computeEat(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            final float useTime = smoothUseTime(tickDelta);
            // lift rises linearly to 1 over the first 4 units of use time: a use time of 2 gives
            // 0.5, and 4 or more gives 1. The chew oscillation is scaled by lift, so it fades in
            // with the raise.
            final float lift = Math.min(useTime / 4.0f, 1.0f);
            final float chew = (float) Math.sin(useTime * 1.5) * 0.06f * lift;
            final float restX = -1.45f * lift + chew;
            final float restY = (isMain ? 0.3f : -0.3f) * lift;
            return new Vec3f(restX, restY, 0.0f);
        }
        if (type == TransformType.POSITION) {
            final float useTime = smoothUseTime(tickDelta);
            final float lift = Math.min(useTime / 4.0f, 1.0f);
            // Position follows the same lift. At full lift the arm is offset by -1.5 in Y and 0.8
            // in Z.
            final float fwd = -1.5f * lift;
            final float up = 0.8f * lift;
            return new Vec3f(0.0f, fwd, up);
        }
        return null;
    }

    @Nullable
    private Vec3f computeDrink(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            final float useTime = smoothUseTime(tickDelta);
            // Same ramp as eating, but over 5 units. The tilt oscillates more slowly, and a roll
            // in Z is added with opposite signs for the two arms.
            final float lift = Math.min(useTime / 5.0f, 1.0f);
            final float tilt = (float) Math.sin(useTime * 0.15) * 0.03f * lift;
            final float restX = -1.5f * lift + tilt;
            final float restY = (isMain ? 0.25f : -0.25f) * lift;
            final float roll = (isMain ? -0.2f : 0.2f) * lift;
            return new Vec3f(restX, restY, roll);
        }
        if (type == TransformType.POSITION) {
            final float useTime = smoothUseTime(tickDelta);
            final float lift = Math.min(useTime / 5.0f, 1.0f);
            return new Vec3f(0.0f, -1.5f * lift, 1.0f * lift);
        }
        return null;
    }

    @Nullable
    private Vec3f computeHoldMap(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            final float pitch = playerPitch(tickDelta);
            // Pitch has only a weak effect here (0.15): looking level gives -0.85 and looking down
            // by 1 radian gives -0.70.
            final float restX = -0.85f + pitch * 0.15f;
            final float restY = isMain ? -0.2f : 0.2f;
            return new Vec3f(restX, restY, 0.0f);
        }
        if (type == TransformType.POSITION) {
            // Fixed position: each arm moves 0.5 toward the other side and 1.5 forward in Z.
            final float sideX = isMain ? -0.5f : 0.5f;
            return new Vec3f(sideX, 0.0f, 1.5f);
        }
        return null;
    }

    @Nullable
    private Vec3f computeHoldBow(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            final float pitch = playerPitch(tickDelta);
            final float yaw = playerRelYaw(tickDelta);
            // The main arm tracks pitch a little less (0.9) and gets an extra 0.4 of yaw. The off
            // arm follows pitch one-to-one and yaw at 0.9.
            if (isMain) {
                final float restX = -1.4f + pitch * 0.9f;
                final float restY = yaw * 0.75f + 0.4f;
                return new Vec3f(restX, restY, 0.0f);
            }
            final float restX = -1.5f + pitch * 1.0f;
            final float restY = yaw * 0.9f;
            return new Vec3f(restX, restY, 0.0f);
        }
        return null;
    }

    @Nullable
    private Vec3f computeHoldCrossbow(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            final float pitch = playerPitch(tickDelta);
            final float yaw = playerRelYaw(tickDelta);
            // Both arms follow pitch at 0.95 and yaw at 0.75, with different rest offsets. Only
            // the off arm gets a Z roll of -0.2.
            if (isMain) {
                final float restX = -1.2f + pitch * 0.95f;
                final float restY = yaw * 0.75f - 0.15f;
                return new Vec3f(restX, restY, 0.0f);
            }
            final float restX = -1.3f + pitch * 0.95f;
            final float restY = yaw * 0.75f + 0.1f;
            return new Vec3f(restX, restY, -0.2f);
        }
        return null;
    }

    @Nullable
    private Vec3f computeHoldShield(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            // Fixed pose that does not depend on view or time. Y and roll are mirrored between the
            // main arm and the off arm.
            final float restX = -0.9f;
            final float restY = isMain ? 0.3f : -0.3f;
            final float roll = isMain ? 0.15f : -0.15f;
            return new Vec3f(restX, restY, roll);
        }
        if (type == TransformType.POSITION) {
            final float x = isMain ? -1.0f : 1.0f;
            return new Vec3f(x, -1.0f, 1.5f);
        }
        return null;
    }

    @Nullable
    private Vec3f computeSpyglass(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            // Both arms follow pitch one-to-one from a rest of -1.6, with a mirrored ±0.15 yaw
            // offset.
            final float pitch = playerPitch(tickDelta);
            final float yaw = playerRelYaw(tickDelta);
            final float restX = -1.6f + pitch * 1.0f;
            final float restY = yaw * 0.8f + (isMain ? 0.15f : -0.15f);
            return new Vec3f(restX, restY, 0.0f);
        }
        if (type == TransformType.POSITION) {
            return new Vec3f(0.0f, -2.0f, 1.0f);
        }
        return null;
    }

    @Nullable
    private Vec3f computeHoldHorn(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            final float useTime = smoothUseTime(tickDelta);
            // The fastest ramp: lift reaches 1 after 3 units of use time, and a small sway is
            // scaled by lift.
            final float lift = Math.min(useTime / 3.0f, 1.0f);
            final float sway = (float) Math.sin(useTime * 0.8) * 0.03f * lift;
            final float restX = -1.5f * lift + sway;
            final float restY = (isMain ? 0.2f : -0.2f) * lift;
            return new Vec3f(restX, restY, 0.0f);
        }
        if (type == TransformType.POSITION) {
            final float useTime = smoothUseTime(tickDelta);
            final float lift = Math.min(useTime / 3.0f, 1.0f);
            return new Vec3f(0.0f, -1.5f * lift, 1.0f * lift);
        }
        return null;
    }

    @Nullable
    private Vec3f computeHoldLook(@NotNull TransformType type, float tickDelta, @NotNull Vec3f value, boolean isMain) {
        if (type == TransformType.ROTATION) {
            // Fixed, slight raise of the arm with a mirrored yaw. No position is set, so the
            // animation's position remains.
            final float restX = -0.7f;
            final float restY = isMain ? 0.15f : -0.15f;
            return new Vec3f(restX, restY, 0.0f);
        }
        return null;
    }

    /**
     * True only when an animation is attached and that animation reports itself active.
     */
    public boolean isActive() {
        return this.getAnim() != null && this.getAnim().isActive();
    }

}

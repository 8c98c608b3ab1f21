/*
 * Draws a text block in the top-left corner of the HUD each frame while a client player exists. It
 * recomputes the rotation inputs from the player's head yaw, body yaw and pitch, using the live
 * values in RotationDebugTuning. It then prints those inputs, the player model's current part
 * angles when the model can be found, and the values the mixins last wrote into MixinDiagnostics.
 * It ends with every tuning parameter in PARAMS order.
 */
package com.velradex.emotecontroller.debug;

import com.velradex.emotecontroller.api.AnimationLayerCache;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1007;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_897;
import net.minecraft.class_9779;

/**
 * HUD text overlay showing every number that decides how the player model
 * rotates while emoting.
 *
 * <p>The overlay is drawn in the top-left corner.
 */
public final class RotationDebugOverlay {

    private RotationDebugOverlay() {
    }

    /**
     * Factor from degrees to radians: 180° times DEG gives π.
     */
    private static final float DEG = (float)(Math.PI / 180.0);

    /** Whether the overlay is currently visible. */
    public static volatile boolean overlayVisible = true;

    public static void register() {
        // Each call adds one more listener, so this is meant to run once during client setup.
        HudRenderCallback.EVENT.register(RotationDebugOverlay::onHud);
    }

    private static void onHud(class_332 context, class_9779 tickCounter) {
        // The flag is volatile, so a change from another thread takes effect on the next HUD
        // frame.
        if (!overlayVisible) return;

        final class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        // Nothing is drawn while method_53526() returns an object whose method_53536() is true.
        if (mc.method_53526() != null && mc.method_53526().method_53536()) return;

        final class_1657 p = mc.field_1724;
        final class_327 tr = mc.field_1772;
        final float tickDelta = tickCounter.method_60637(false);

        // --- Compute all transient numbers from the interpolated player rotation.
        final float headYaw  = class_3532.method_17821(tickDelta, p.field_6259, p.field_6241);
        final float bodyYaw  = class_3532.method_17821(tickDelta, p.field_6220, p.field_6283);
        final float pitch    = class_3532.method_16439(tickDelta, p.field_6004, p.method_36455());

        final float maxYaw = RotationDebugTuning.MAX_YAW;
        // The head-minus-body difference goes through method_15393 and is then limited to
        // ±MAX_YAW. With the default MAX_YAW of 20 and a difference of 35°, relYawDeg is 20, which
        // gives relYawRad ≈ 0.349.
        final float relYawDeg = class_3532.method_15363(
                class_3532.method_15393(headYaw - bodyYaw),
                -maxYaw, maxYaw
        );
        final float relYawRad = relYawDeg * DEG;

        // With the defaults, 0.349 rad gives a mixin torso yaw of 0.349 × -0.9 ≈ -0.314 and a
        // modifier torso yaw of 0.349 × 0.8 ≈ 0.279.
        final float torsoYawMixin = relYawRad * RotationDebugTuning.BODY_FOLLOW;
        final float torsoYawModifier = relYawRad * RotationDebugTuning.LIMBS_FOLLOW;
        // Pitch is turned into radians, scaled, then limited to ±MAX_BEND. At 30° pitch the
        // default LIMBS_BEND of 0.2 gives ≈ 0.105, which is under the 0.5 limit. The default
        // BODY_BEND of 0 makes the mixin bend 0.
        final float bendAngleMixin = class_3532.method_15363(pitch * DEG * RotationDebugTuning.BODY_BEND,
                -RotationDebugTuning.MAX_BEND, RotationDebugTuning.MAX_BEND);
        final float bendAngleMod   = class_3532.method_15363(pitch * DEG * RotationDebugTuning.LIMBS_BEND,
                -RotationDebugTuning.MAX_BEND, RotationDebugTuning.MAX_BEND);

        final boolean animActive = AnimationLayerCache.isAnimationActive(p.method_5628());

        // --- Try to look up the player model; failures are ignored.
        class_591<?> model = null;
        // Any exception during the lookup leaves model null, and the two model rows are then
        // skipped.
        try {
            final class_897<?> rend = mc.method_1561().method_3953(p);
            // Only a renderer of type class_1007 supplies a model; any other renderer also leaves
            // model null.
            if (rend instanceof class_1007 per) {
                model = per.method_4038();
            }
        } catch (Throwable ignored) {
        }

        // --- Layout, starting at the top-left corner.
        int y = 4;
        // Every printed row advances y by dy. The tuning section adds 4 extra pixels, so the block
        // grows by one row for each entry in PARAMS.
        final int dy = 10;

        context.method_25303(tr, "§6== ROT DBG ==  animActive=" + animActive, 4, y, 0xFFFFFF); y += dy;
        context.method_25303(tr, String.format("§eworld  headYaw=%6.2f°  bodyYaw=%6.2f°  pitch=%6.2f°",
                headYaw, bodyYaw, pitch), 4, y, 0xFFFFFF); y += dy;
        context.method_25303(tr, String.format("§erel    relYawDeg=%6.2f°  relYawRad=%7.4f",
                relYawDeg, relYawRad), 4, y, 0xFFFFFF); y += dy;
        context.method_25303(tr, String.format("§einputs torso mix=%7.4f  mod=%7.4f",
                torsoYawMixin, torsoYawModifier), 4, y, 0xFFFFFF); y += dy;
        context.method_25303(tr, String.format("§einputs bend  mix=%7.4f  mod=%7.4f",
                bendAngleMixin, bendAngleMod), 4, y, 0xFFFFFF); y += dy;

        if (model != null) {
            context.method_25303(tr, String.format("§bmodel  body.yaw=%7.4f  head.yaw=%7.4f  head.pitch=%7.4f",
                    model.field_3391.field_3675,
                    model.field_3398.field_3675,
                    model.field_3398.field_3654), 4, y, 0xFFFFFF); y += dy;
            context.method_25303(tr, String.format("§bmodel  jacket.yaw=%7.4f  jacket.pitch=%7.4f",
                    model.field_3483.field_3675,
                    model.field_3483.field_3654), 4, y, 0xFFFFFF); y += dy;
        }

        // --- Expected values derived from the inputs computed above.
        context.method_25303(tr, String.format(
                "§dcache  animActive=%s  expected.torsoYawLib=%7.4f  expected.jacketDelta=%7.4f",
                animActive,
                relYawRad * RotationDebugTuning.LIMBS_FOLLOW,
                relYawRad * RotationDebugTuning.LIMBS_FOLLOW * RotationDebugTuning.OUTER_JACKET_YAW_COMP
        ), 4, y, 0xFFFFFF); y += dy;

        // Diagnostics from mixins.
        context.method_25303(tr, String.format(
                "§csetAngles hits=%d  delta=%7.4f  beforeWrite=%7.4f  afterWrite=%7.4f",
                MixinDiagnostics.setAnglesHits,
                MixinDiagnostics.lastBodyYawDelta,
                MixinDiagnostics.lastBodyYawBefore,
                MixinDiagnostics.lastBodyYawAfter
        ), 4, y, 0xFFFFFF); y += dy;
        // These two values are only as fresh as the last mixin write; until one happens they read
        // 0.
        context.method_25303(tr, String.format(
                "§apostLib  before=%7.4f  after=%7.4f",
                MixinDiagnostics.postLibBodyYawBefore,
                MixinDiagnostics.postLibBodyYawAfter
        ), 4, y, 0xFFFFFF); y += dy;

        // --- Tuning parameters.
        y += 4;
        context.method_25303(tr, "§7— current tuning —", 4, y, 0xFFFFFF); y += dy;
        // Names are left-aligned to 22 characters so the values line up in one column, and each
        // value is formatted by its Kind.
        for (RotationDebugTuning.Param pp : RotationDebugTuning.PARAMS) {
            context.method_25303(tr,
                    String.format("§f%-22s §e%s", pp.name, pp.format()),
                    4, y, 0xFFFFFF);
            y += dy;
        }
    }
}

/*
 * Checks how the player renderer poses its model for three kinds of player: one with the mod's
 * animations, one given a custom model, and a vanilla or disabled one. Each test sets fields on
 * players and advances TestGame by whole ticks. It then renders one frame through WovenGame.render
 * and reads the part fields of the returned model. Swing, sneak and look state set before a tick
 * is what the following render sees, so the tests tick between changing state and rendering.
 * Tuning values changed here are put back by WovenGame after each test.
 */
package com.velradex.emotecontroller.woven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tom.cpm.shared.definition.ModelDefinitionLoader;
import com.velradex.emotecontroller.TestGame;
import com.velradex.emotecontroller.api.CpmBridge;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.debug.RotationDebugTuning;
import com.velradex.emotecontroller.modifiers.EatingKinematics;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_4050;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Jobs 11, 12, 13 and 14 through the player renderer, its model and its features. */
class PlayerModelTest extends WovenGame {
    /**
     * Registers a ModelDefinition whose doRender is true for this UUID, then invalidates CpmBridge
     * for the same UUID; endGame uses the same pair to take the model away again.
     */
    private static void giveCpmModel(class_742 p) {
        ModelDefinitionLoader.setModel(p.method_5667(), true);
        CpmBridge.invalidate(p.method_5667());
    }

    /**
     * Each angle goes into two fields at once, so both hold the same value whichever of them the
     * model reads.
     */
    private static void lookAt(class_742 p, float headYaw, float pitch) {
        p.field_6241 = p.field_6259 = headYaw;
        p.pitch = p.field_6004 = pitch;
    }

    @Test
    void customPlayerModelStandsUpFollowsTheHeadAndKeepsOuterLayersOnVanillaPlayersDoNot() {
        // Only this test sets it to 1; WovenGame restores the saved tuning afterwards.
        RotationDebugTuning.OUTER_JACKET_YAW_COMP = 1f;
        class_742 vanilla = TestGame.loadOther();
        // The vanilla player's SHIFT choice is sent, then tick(0) is run before any state is set,
        // the same pair receivedChoiceIsWhatThatPlayersNextTickPlays uses before it expects a
        // choice to play.
        TestGame.server.setChoice(vanilla.method_5667(), "SHIFT", "vanilla", 1);
        TestGame.tick(0);
        for (class_742 p : List.of(local, vanilla)) {
            p.sneaking = true;
            lookAt(p, 10, 0);
        }
        // Only the local player swings, so its render below also covers the swing's own body turn
        // being cleared.
        local.method_23667(class_1268.field_5808, false);
        TestGame.tick(2);
        class_591<class_742> m = render(local);
        // The sneak offsets are reset to standing, then everything is raised by 2 on render.
        assertEquals(0f, m.field_3391.field_3654);
        assertEquals(-2f, m.field_3398.field_3656);
        assertEquals(-2f, m.field_3391.field_3656);
        assertEquals(0f, m.field_3401.field_3656);
        assertEquals(10f, m.field_3392.field_3656);
        assertEquals(0f, m.field_3392.field_3655);
        // The body turns by -BODY_FOLLOW of the head yaw, the swing's own body turn cleared.
        assertEquals(0.9f * rad(10), m.field_3391.field_3675, 1e-6f);
        assertEquals(m.field_3391.field_3675 + 0.8f * rad(10), m.field_3483.field_3675, 1e-6f);
        // Each row of the table is an outer part followed by its inner one; both must carry the
        // same field_3656 and field_3654 after the reset and the raise.
        for (class_630[] outerInner : new class_630[][] {{m.field_3483, m.field_3391}, {m.field_3486, m.field_3401},
                {m.field_3484, m.field_27433}, {m.field_3479, m.field_3392}, {m.field_3482, m.field_3397}}) {
            assertEquals(outerInner[1].field_3656, outerInner[0].field_3656);
            assertEquals(outerInner[1].field_3654, outerInner[0].field_3654);
        }
        // The vanilla player keeps the sneak values 0.5 and 4.2 and no body turn, and its
        // field_3483 yaw equals the inner part's.
        m = render(vanilla);
        assertEquals(0.5f, m.field_3391.field_3654);
        assertEquals(4.2f, m.field_3398.field_3656);
        assertEquals(0f, m.field_3391.field_3675);
        assertEquals(m.field_3391.field_3675, m.field_3483.field_3675);
    }

    @Test
    void bodyRotationIsClearedOnlyWhileTheHandSwings() {
        // method_17087 is called directly with the player's age, so only the angle setup runs, not
        // a full render.
        class_591<class_742> m = renderer().method_4038();
        TestGame.tick(1);
        // A nonzero field_3674 written before setup shows whether setup touches it: it is kept at
        // 0.3 without a swing and set to 0 after one.
        m.field_3391.field_3674 = 0.3f;
        m.method_17087(local, 0, 0, local.field_6012, 0, 0);
        assertEquals(0.3f, m.field_3391.field_3674);
        local.method_23667(class_1268.field_5808, false);
        TestGame.tick(1);
        m.method_17087(local, 0, 0, local.field_6012, 0, 0);
        assertEquals(0f, m.field_3391.field_3674);
    }

    @Test
    void headPitchIsClampedOnSetAnglesAndAgainOnRender() {
        // With the limit at 30 degrees, the head value 80 passed to method_17087 cannot survive
        // either clamp.
        RotationDebugTuning.MAX_HEAD_PITCH = 30;
        TestGame.tick(1);
        class_591<class_742> m = renderer().method_4038();
        // Clamped to 30, bent back by 0.5 * 3.5 rad with the body, clamped again.
        RotationDebugTuning.BODY_BEND = 1;
        m.method_17087(local, 0, 0, local.field_6012, 0, 80);
        assertEquals(-rad(30), m.field_3398.field_3654, 1e-6f);
        // 2 radians is about 114.6 degrees, above the 0.5236 of rad(30), so the render pass has to
        // clamp it down again; field_3394 is expected to follow field_3398.
        m.field_3398.field_3654 = 2f;
        m.method_2828(new class_4587(), null, 0, 0, -1);
        assertEquals(rad(30), m.field_3398.field_3654, 1e-6f);
        assertEquals(rad(30), m.field_3394.field_3654, 1e-6f);
    }

    @Test
    void hatSpringsAdvanceOncePerEntityTickAndStopWithTheFlag() {
        TestGame.tick(1);
        render(local);
        // A head yaw change only reaches the hat through a tick, which is why tick(1) runs before
        // field_3657 is read.
        local.field_6241 = 5;
        TestGame.tick(1);
        float hatX = render(local).field_3394.field_3657;
        assertTrue(hatX > 0, "turning left swings the hat right: " + hatX);
        // The yaw changes again without a tick and the hat must not move, so the springs step per
        // entity tick, not per frame.
        local.field_6241 = 20;
        assertEquals(hatX, render(local).field_3394.field_3657, "a second frame in the same tick");
        TestGame.tick(1);
        assertNotEquals(hatX, render(local).field_3394.field_3657);
        // With hat physics disabled the hat copies field_3398's field_3657 and field_3674 exactly.
        EmotecraftAPI.setDisableHatPhysics(local.method_5667(), true);
        class_591<class_742> m = render(local);
        assertEquals(m.field_3398.field_3657, m.field_3394.field_3657);
        assertEquals(m.field_3398.field_3674, m.field_3394.field_3674);
    }

    @Test
    void inWaterTheSwimPoseAndLeaningGoAndSwimmingTiltsByTheLaggedPitchButNotForCpmOrDisableOthers() {
        // cpm gets a custom model and off is covered by setDisableOthers; only local keeps the
        // mod's swim behavior.
        class_742 cpm = TestGame.loadOther(), off = TestGame.loadOther();
        giveCpmModel(cpm);
        EmotecraftAPI.setDisableOthers(off.method_5667(), true);
        for (class_742 p : List.of(local, cpm, off)) {
            p.touchingWater = p.swimming = true;
            p.pose = class_4050.field_18079;
            p.pitch = 50;
        }
        // Three ticks are needed so the lagged pitch reaches the 24.4 traced below.
        TestGame.tick(3);
        for (class_742 p : List.of(local, cpm, off)) {
            boolean mod = p == local;
            // Both leaning values are forced to 1 after the tick, so method_6024(1f) shows whether
            // it is zeroed: 0 for local, 1 for the others.
            p.leaningPitch = p.prevLeaningPitch = 1;
            assertEquals(!mod, p.method_20232());
            assertEquals(mod ? 0f : 1f, p.method_6024(1f));
            // The lagged pitch closes a fifth of the gap each tick: 10, 18, 24.4.
            expectBodyTurn(p, mod ? -24.4 : 0);
        }
        // Still in water but no longer swimming, the local player gets no tilt.
        local.swimming = false;
        expectBodyTurn(local, 0);
    }

    /**
     * Renders with method_4058 at tickDelta 1 into a fresh stack and expects exactly a half turn
     * about Y followed by an X rotation of pitch degrees; pitch 0 leaves only the half turn.
     */
    private static void expectBodyTurn(class_742 p, double pitch) {
        class_4587 matrices = new class_4587();
        renderer().method_4058(p, matrices, p.field_6012 + 1, 0, 1f, 1f);
        Matrix4f expected = new Matrix4f().rotateY((float) Math.PI).rotateX(rad(pitch));
        // Compared with a 1e-5 tolerance; the failure message prints the actual matrix.
        assertTrue(matrices.position().equals(expected, 1e-5f), matrices.position().toString());
    }

    @Test
    void cpmPlayerGetsNoAnimationNorModelChangesAndTheArmorReposesItsContextModel() {
        RotationDebugTuning.MAX_HEAD_PITCH = 30;
        TestGame.tick(1);
        // Before the custom model arrives, the base layer plays the IDLE default.
        assertEquals("IDLE", playing(local, BASE));
        giveCpmModel(local);
        local.sneaking = true;
        // Pitch 80 is far above the 30 degree limit set above, so an unclamped rad(80) below shows
        // the clamp is skipped for this player.
        lookAt(local, 10, 80);
        TestGame.tick(1);
        assertNull(playing(local, BASE));
        class_591<class_742> m = render(local);
        // These match the vanilla player's values in the first test: sneak offsets kept and no
        // body turn.
        assertEquals(0.5f, m.field_3391.field_3654);
        assertEquals(4.2f, m.field_3398.field_3656);
        assertEquals(0f, m.field_3391.field_3675);
        assertEquals(rad(80), m.field_3398.field_3654, 1e-6f);
        assertEquals(m.field_3398.field_3657, m.field_3394.field_3657);
        // Runs the armor feature once with the custom model and once after removing it; each pass
        // invalidates CpmBridge for the player first.
        for (boolean cpm : new boolean[] {true, false}) {
            if (!cpm) ModelDefinitionLoader.setModel(local.method_5667(), null);
            CpmBridge.invalidate(local.method_5667());
            // 2 is written on the context model before each armor pass: without the custom model
            // the armor model is expected to carry that 2, and with it the armor model gets
            // rad(80) from the player's pitch.
            m.field_3398.field_3654 = 2f;
            renderer().armor.method_17157(new class_4587(), null, 0, local, 0, 0, 1, local.field_6012 + 1, 10, 80);
            assertEquals(cpm ? rad(80) : 2f, renderer().armor.armorModel.field_3398.field_3654, 1e-6f);
        }
    }

    @Test
    void flatFoodIsDrawnAtTheMouthByAnIkArmOtherFoodInTheHand() {
        // The item's second constructor argument decides the outcome: false here is drawn at the
        // mouth at half scale, and true at the end is drawn at scale 1.
        local.mainHandStack = new class_1799(new class_1792(class_1839.field_8950, false));
        // The item is used in the main hand, and eight ticks pass before the frame is drawn.
        local.method_6019(class_1268.field_5808);
        TestGame.tick(8);
        class_630 arm = renderer().method_4038().field_3401;
        IBendHelper.INSTANCE.bend(arm, null);
        render(local);
        class_759.Drawn drawn = lastDrawn();
        // Undo the body's 180 degree turn: the item's origin in model pixels, in front of the mouth.
        Vector3f food = new Matrix4f().rotateY((float) Math.PI).transformPosition(drawn.pose().getTranslation(new Vector3f())).mul(16);
        // After mul(16) the position is in model pixels: x must be 0, y -0.7, and z between -6.1
        // and -5.6.
        assertEquals(0f, food.x, 1e-4f);
        assertEquals(-0.7f, food.y, 1e-4f);
        assertTrue(food.z <= -5.6f && food.z >= -6.1f, "z " + food.z);
        assertEquals(0.5f, drawn.pose().getScale(new Vector3f()).x, 1e-5f);
        Pair<Float, Float> bend = IBendHelper.INSTANCE.getBend(arm);
        // The wrist is computed from the arm's pivot, its field_3654 and field_3675 angles and the
        // bend amount from getBend; it must lie within 0.05 of the food point moved by 2.2 on y.
        EatingKinematics.Point hand = EatingKinematics.wrist(new EatingKinematics.Point(arm.field_3657, arm.field_3656, arm.field_3655),
                new EatingKinematics.ArmPose(arm.field_3654, arm.field_3675, bend.getRight()));
        assertEquals(0, new Vector3f(hand.x(), hand.y(), hand.z()).distance(food.x, food.y + 2.2f, food.z), 0.05f);
        local.mainHandStack = new class_1799(new class_1792(class_1839.field_8950, true));
        render(local);
        assertEquals(1f, lastDrawn().pose().getScale(new Vector3f()).x, 1e-5f);
    }

    /**
     * Keeps only the held-item draws for the local player and returns the newest, the one from the
     * last render; with none recorded, get(-1) throws IndexOutOfBoundsException.
     */
    private class_759.Drawn lastDrawn() {
        List<class_759.Drawn> all = TestGame.CLIENT.heldItemRenderer.drawn.stream().filter(d -> d.entity() == local).toList();
        return all.get(all.size() - 1);
    }
}

/*
 * Checks the per-tick animation work on players: which base animation plays for the player's
 * state, how fast it plays, and when jump and attack animations start and end. Each test changes
 * fields on local or on extra players from TestGame.loadOther and advances whole ticks. It then
 * reads the three layers through WovenGame's layer, data and playing helpers at BASE, JUMP and
 * ATTACK. Every default animation is named after its type, so an expected string such as "RUN"
 * names the state that was chosen. Emotes, previews, movement suppression and part toggles are
 * checked as overrides of that choice.
 */
package com.velradex.emotecontroller.woven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.velradex.emotecontroller.TestGame;
import com.velradex.emotecontroller.api.AnimationLayerCache;
import com.velradex.emotecontroller.api.AnimationType;
import com.velradex.emotecontroller.api.EmotecraftAPI;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1496;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_4050;
import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

/** Jobs 3 (end), 7, 8, 9, 10 and 19 through the player's tick, jump and swing. */
class PlayerTickTest extends WovenGame {
    /**
     * Reads the cached transform by entity id rather than by player object, at tickDelta 0 and
     * starting from Vec3f.ZERO.
     */
    private static Vec3f sample(class_742 p, String part, TransformType type) {
        return AnimationLayerCache.getTransform(p.method_5628(), part, type, 0f, Vec3f.ZERO);
    }

    /**
     * Scans the base layer's modifiers in order and returns the first SpeedModifier, or null when
     * there is none; the callers' .speed then throws NullPointerException.
     */
    private static SpeedModifier speed(class_742 p) {
        ModifierLayer<?> base = layer(p, BASE);
        for (int i = 0; i < base.size(); i++)
            if (base.getModifier(i) instanceof SpeedModifier s) return s;
        return null;
    }

    @Test
    void tickPlaysTheBaseAnimationOnLayer1000WithFourModifiersAndAFade() {
        // Twelve still ticks settle the player into IDLE before any movement.
        TestGame.tick(12);
        assertEquals("IDLE", playing(local, BASE));
        // The base layer carries four modifiers, and still does after the type switches below.
        assertEquals(4, layer(local, BASE).size());
        move(local, 0.216, 1);
        assertEquals("WALK", playing(local, BASE));
        // Each default animation's body pitch is its ordinal, so the sampled value tracks the fade
        // from IDLE to WALK: the assertions expect 0 at the switch, 0.5 five ticks on and 1 after
        // ten.
        assertEquals(0f, sample(local, "body", TransformType.ROTATION).getX(), 1e-4f);
        move(local, 0.216, 5);
        assertEquals(0.5f, sample(local, "body", TransformType.ROTATION).getX(), 1e-3f);
        move(local, 0.216, 5);
        assertEquals(1f, sample(local, "body", TransformType.ROTATION).getX(), 1e-4f);
        assertEquals(4, layer(local, BASE).size());
    }

    @Test
    void firstMatchingStateWins() {
        // An anonymous class_1309 subclass serves as the boat vehicle and a class_1496 as the
        // horse; the state words below pick one of them.
        class_1297 boat = new class_1309(TestGame.CLIENT.field_1687) {}, horse = new class_1496(TestGame.CLIENT.field_1687);
        // Besides its own state each case meets a lower one, which must lose.
        for (String c : List.of("IDLE", "WALK move", "RUN move sprint", "SHIFT sneak sprint", "SHIFT_WALK sneak move sprint",
                "SIT boat sneak", "FALL air sneak", "CLIMB climb boat", "SWIM_IDLE water air", "SWIM swim climb",
                "FLY fly air swim", "CRAWL_LAND crawl climb", "LAY sleep fly air", "RIDE horse sleep", "RIDE_WALK horse move")) {
            // Every case starts from the same reset state, so nothing from the previous case
            // carries into the next.
            local.onGround = true;
            local.sneaking = local.sprinting = local.swimming = local.touchingWater = local.fallFlying = local.climbing = false;
            local.method_31549().field_7479 = false;
            local.velocity = class_243.field_1353;
            local.pose = class_4050.field_18076;
            local.vehicle = null;
            for (String w : c.split(" ")) switch (w) {
                // Moves 0.3 along x and sets y and z to 0.
                case "move" -> local.method_5814(local.x + 0.3, 0, 0);
                case "sprint" -> local.sprinting = true;
                case "sneak" -> local.sneaking = true;
                case "boat" -> local.vehicle = boat;
                case "horse" -> local.vehicle = horse;
                // Off the ground with a downward velocity of 1.
                case "air" -> { local.onGround = false; local.velocity = new class_243(0, -1, 0); }
                case "climb" -> local.climbing = true;
                case "water" -> local.touchingWater = true;
                case "swim" -> local.swimming = true;
                case "fly" -> local.method_31549().field_7479 = true;
                case "crawl" -> local.pose = class_4050.field_18079;
                case "sleep" -> local.pose = class_4050.field_18078;
                default -> { }
            }
            TestGame.tick(1);
            // The first word is the expected type name, which is also the name of that type's
            // default animation.
            assertEquals(c.split(" ")[0], playing(local, BASE), c);
        }
    }

    @Test
    void playbackSpeedFollowsRealSpeedForWalkRunAndSneakWalk() {
        playForAll(TestGame.anim("one", 0, 10));
        // At twice each type's reference speed the damped target is 1 + (2 - 1) * 0.7.
        move(local, 0.432, 30);
        assertEquals(1.7f, speed(local).speed, 1e-3f);
        local.sprinting = true;
        move(local, 0.562, 30);
        assertEquals(1.7f, speed(local).speed, 1e-3f);
        local.sprinting = false;
        local.sneaking = true;
        move(local, 0.13, 30);
        assertEquals(1.7f, speed(local).speed, 1e-3f);
        local.sneaking = false;
        // Far above every reference speed, the value is expected to stop at 2.
        move(local, 10, 30);
        assertEquals(2f, speed(local).speed, 1e-4f);
        TestGame.tick(1);
        // After one still tick the speed is expected to be exactly 1, with no damping left over.
        assertEquals(1f, speed(local).speed, 0f);
        // A crawl of 0.002 per tick is expected to hold at the lower bound 0.4.
        move(local, 0.002, 30);
        assertEquals(0.4f, speed(local).speed, 1e-4f);
    }

    @Test
    void receivedChoiceIsWhatThatPlayersNextTickPlays() {
        class_742 other = TestGame.loadOther();
        // The choice below names type IDLE and animation picked, while the animation is stored
        // under the key idle_picked.
        EmotecraftAPI.ANIMATIONS.put("idle_picked", TestGame.anim("picked", 0, 10));
        TestGame.tick(1);
        assertEquals("IDLE", playing(other, BASE));
        TestGame.server.setChoice(other.method_5667(), "IDLE", "picked", 1);
        TestGame.tick(0);
        // The choice is only expected to play after tick(0) and then one full tick.
        TestGame.tick(1);
        assertEquals("picked", playing(other, BASE));
        // The local player is unaffected by another player's choice.
        assertEquals("IDLE", playing(local, BASE));
    }

    @Test
    void emotePreviewAndSuppressionOverrideTheStates() {
        class_742 other = TestGame.loadOther();
        TestGame.tick(1);
        local.playEmote(TestGame.anim("emote", 0, 10));
        TestGame.tick(1);
        // While an emote plays, the base layer holds neither an animation nor modifiers.
        assertNull(layer(local, BASE).getAnimation());
        assertEquals(0, layer(local, BASE).size());
        local.stopEmote();
        // A preview type aimed at the local player overrides its real, still state.
        EmotecraftAPI.previewAnimationType = AnimationType.FLY;
        EmotecraftAPI.previewEntityRef = local;
        TestGame.tick(1);
        assertEquals("FLY", playing(local, BASE));
        EmotecraftAPI.previewEntityRef = null;
        // With the preview cleared both players sprint, so each shows RUN unless its movement is
        // suppressed.
        local.sprinting = other.sprinting = true;
        // The flag suppresses only the local player, while the set below suppresses players by
        // UUID.
        EmotecraftAPI.suppressLocalPlayerMovement = true;
        TestGame.tick(1);
        assertEquals("IDLE", playing(local, BASE));
        assertEquals("RUN", playing(other, BASE));
        EmotecraftAPI.suppressLocalPlayerMovement = false;
        EmotecraftAPI.suppressedPlayerMovement.add(other.method_5667());
        TestGame.tick(1);
        assertEquals("RUN", playing(local, BASE));
        assertEquals("IDLE", playing(other, BASE));
    }

    @Test
    void swingPlaysAttackOnLayer2000WithoutHeadLegsAndLeftArm() {
        // A main-hand swing starts ATTACK at once, before any tick.
        local.method_23667(class_1268.field_5808, false);
        KeyframeAnimation attack = data(local, ATTACK);
        assertEquals("ATTACK", attack.name);
        for (String part : KeyframeAnimation.PART_NAMES)
            assertEquals(List.of("torso", "body", "rightArm").contains(part), attack.getPart(part).isEnabled(), part);
        IAnimation playingNow = layer(local, ATTACK).getAnimation();
        TestGame.tick(1);
        // A second swing one tick later keeps the very same animation instance.
        local.method_23667(class_1268.field_5808, false);
        assertSame(playingNow, layer(local, ATTACK).getAnimation(), "a swing under way starts nothing");
        // Six ticks end the first swing, so the sneaking swing can start SHIFT_ATTACK.
        TestGame.tick(6);
        local.sneaking = true;
        local.method_23667(class_1268.field_5808, false);
        assertEquals("SHIFT_ATTACK", playing(local, ATTACK));
        class_742 other = TestGame.loadOther();
        other.playEmote(TestGame.anim("emote", 0, 10));
        // A player playing an emote gets no attack from a swing.
        other.method_23667(class_1268.field_5808, false);
        assertNull(layer(other, ATTACK).getAnimation());
    }

    @Test
    void attackFadesOutFourTicksBeforeItsLength() {
        local.method_23667(class_1268.field_5808, false);
        // The defaults are built with 10 as anim's last argument; ATTACK is expected on ticks 1 to
        // 5 and gone from tick 6, four ticks before 10.
        for (int t = 1; t <= 6; t++) {
            TestGame.tick(1);
            assertEquals(t < 6 ? "ATTACK" : null, playing(local, ATTACK), "tick " + t);
        }
    }

    @Test
    void jumpPlaysOnLayer1500WithoutHead() {
        // method_6043 starts JUMP immediately.
        local.method_6043();
        KeyframeAnimation jump = data(local, JUMP);
        assertEquals("JUMP", jump.name);
        for (String part : KeyframeAnimation.PART_NAMES)
            assertEquals(!part.equals("head"), jump.getPart(part).isEnabled(), part);
        class_742 other = TestGame.loadOther();
        other.playEmote(TestGame.anim("emote", 0, 10));
        // As with the swing, an emote keeps the jump from starting.
        other.method_6043();
        assertNull(layer(other, JUMP).getAnimation());
    }

    @Test
    void jumpFadesOnLandingAfterLeavingGroundOrWhenItsTimeRunsOut() {
        local.method_6043();
        // On the ground the jump plays through ticks 1 to 5 and is gone at tick 6.
        for (int t = 1; t <= 6; t++) {
            TestGame.tick(1);
            assertEquals(t < 6 ? "JUMP" : null, playing(local, JUMP), "on the ground, tick " + t);
        }
        local.method_6043();
        // Once the player has left the ground the jump outlasts two ticks, then ends on the first
        // tick back on the ground.
        local.onGround = false;
        TestGame.tick(2);
        assertEquals("JUMP", playing(local, JUMP));
        local.onGround = true;
        TestGame.tick(1);
        assertNull(playing(local, JUMP));
    }

    @Test
    void baseLayerShowsHeadTrackingItemPoseAndDropsTorsoOffsetWhileSneaking() {
        KeyframeAnimation.AnimationBuilder b = TestGame.anim("torso", 0, 10).mutableCopy();
        // A y keyframe of 3 at tick 0 gives the torso a position offset to watch.
        b.torso.addKeyFrame("y", 0, 3f, Ease.LINEAR);
        playForAll(b.build());
        local.field_6241 = 10;
        local.pitch = 30;
        local.mainHandStack = new class_1799(class_1802.field_8810);
        TestGame.tick(12);
        // rad(30) is about 0.5236, so the BEND y is about 0.2094; rad(10) is about 0.1745, so the
        // leftArm yaw below is about 0.1396.
        assertEquals(0.4f * rad(30), sample(local, "body", TransformType.BEND).getY(), 1e-5f);
        assertEquals(0.8f * rad(10), sample(local, "leftArm", TransformType.ROTATION).getY(), 1e-5f);
        Vec3f torchArm = sample(local, "rightArm", TransformType.ROTATION);
        // With field_8810 in the main hand, the rightArm gets x = -1.5 + 0.4189 ≈ -1.0811 and y =
        // 0.1920 - 0.1 ≈ 0.0920.
        assertEquals(-1.5f + 0.8f * rad(30), torchArm.getX(), 1e-5f);
        assertEquals(1.1f * rad(10) - 0.1f, torchArm.getY(), 1e-5f);
        assertEquals(3f, sample(local, "torso", TransformType.POSITION).getY());
        // Sneaking drops the torso's offset of 3 to 0 after one tick.
        local.sneaking = true;
        TestGame.tick(1);
        assertEquals(0f, sample(local, "torso", TransformType.POSITION).getY());
    }

    @Test
    void armAndHeadTogglesRebuildTheBaseAnimation() throws Exception {
        TestGame.tick(1);
        // By default the arms are enabled and the head is disabled.
        expectParts(true, false);
        // Each toggle is checked at once, without a tick, so the call itself rebuilds the base
        // animation.
        toggle("disableArmAnimations", false, false);
        toggle("enableHeadAnimation", false, true);
        TestGame.tick(1);
        expectParts(false, true);
        toggle("enableArmAnimations", true, true);
        toggle("disableHeadAnimation", true, false);
        // Rebuilding keeps the four modifiers.
        assertEquals(4, layer(local, BASE).size());
    }

    private void toggle(String method, boolean arms, boolean head) throws Exception {
        // Invokes the public no-argument method of that name on the local player; an unknown name
        // throws NoSuchMethodException out of the test.
        local.getClass().getMethod(method).invoke(local);
        expectParts(arms, head);
    }

    private void expectParts(boolean arms, boolean head) {
        KeyframeAnimation base = data(local, BASE);
        // rightArm and leftArm are checked against one shared flag, head against its own.
        assertEquals(arms, base.getPart("rightArm").isEnabled());
        assertEquals(arms, base.getPart("leftArm").isEnabled());
        assertEquals(head, base.getPart("head").isEnabled());
    }
}

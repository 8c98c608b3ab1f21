/*
 * Base of the woven tests. Before each test it joins a local player, saves the shared static state
 * of EmotecraftAPI and RotationDebugTuning, resets tuning and installs per-type default
 * animations. After each test it strips per-player settings and restores what it saved. The static
 * helpers read a player's animation layers by position and render one frame. startGame must run
 * before anything uses local, since local is only set there.
 */
package com.velradex.emotecontroller.woven;

import com.tom.cpm.shared.definition.ModelDefinitionLoader;
import com.velradex.emotecontroller.TestGame;
import com.velradex.emotecontroller.api.AnimationType;
import com.velradex.emotecontroller.api.CpmBridge;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.debug.RotationDebugTuning;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A fresh game per test: a joined local player, every animation type defaulting to an animation
 * named after it (body pitch = its ordinal), tuning at its defaults; what it changed is put back.
 */
abstract class WovenGame {
    /**
     * Positions in the layer list, which AnimationStack keeps lowest priority first; the tests
     * expect the base, jump and attack layers at these positions.
     */
    static final int BASE = 0, JUMP = 1, ATTACK = 2;
    private final Map<String, KeyframeAnimation> animations = new HashMap<>();
    private final Map<AnimationType, KeyframeAnimation> defaults = new HashMap<>();
    /**
     * One saved value per RotationDebugTuning parameter, in PARAMS order.
     */
    private final float[] tuning = new float[RotationDebugTuning.PARAMS.size()];
    private AnimationType previewType;
    private Object previewRef;
    private boolean suppressLocal;
    class_746 local;

    @BeforeEach
    void startGame() {
        local = TestGame.join();
        // init runs before the copies are taken, so endGame restores the state init produced.
        EmotecraftAPI.init();
        animations.putAll(EmotecraftAPI.ANIMATIONS);
        defaults.putAll(EmotecraftAPI.DEFAULT_ANIMATIONS);
        previewType = EmotecraftAPI.previewAnimationType;
        previewRef = EmotecraftAPI.previewEntityRef;
        suppressLocal = EmotecraftAPI.suppressLocalPlayerMovement;
        // Each parameter's current value is saved before reset, so a test starts from defaults and
        // endGame puts the saved value back.
        for (int i = 0; i < tuning.length; i++) {
            tuning[i] = RotationDebugTuning.PARAMS.get(i).get();
            RotationDebugTuning.PARAMS.get(i).reset();
        }
        for (AnimationType t : AnimationType.values())
            EmotecraftAPI.DEFAULT_ANIMATIONS.put(t, TestGame.anim(t.name(), t.ordinal(), 10));
        // Called after the defaults are replaced, here and again in endGame after they are
        // restored.
        EmotecraftAPI.clearResolvedCache();
    }

    @AfterEach
    void endGame() {
        // Undoes every per-player setting for each player still in the world, including those
        // added by loadOther.
        for (class_742 p : TestGame.CLIENT.field_1687.method_18456()) {
            UUID id = p.method_5667();
            ModelDefinitionLoader.setModel(id, null);
            CpmBridge.invalidate(id);
            EmotecraftAPI.setDisableOthers(id, false);
            EmotecraftAPI.setDisableHatPhysics(id, false);
            EmotecraftAPI.suppressedPlayerMovement.remove(id);
            p.stopEmote();
        }
        // The maps are cleared and refilled in place, keeping the same map objects.
        EmotecraftAPI.ANIMATIONS.clear();
        EmotecraftAPI.ANIMATIONS.putAll(animations);
        EmotecraftAPI.DEFAULT_ANIMATIONS.clear();
        EmotecraftAPI.DEFAULT_ANIMATIONS.putAll(defaults);
        EmotecraftAPI.clearResolvedCache();
        EmotecraftAPI.previewAnimationType = previewType;
        EmotecraftAPI.previewEntityRef = previewRef;
        EmotecraftAPI.suppressLocalPlayerMovement = suppressLocal;
        for (int i = 0; i < tuning.length; i++) RotationDebugTuning.PARAMS.get(i).set(tuning[i]);
    }

    /** Every type plays this one animation (so switching type restarts nothing). */
    static void playForAll(KeyframeAnimation anim) {
        for (AnimationType t : AnimationType.values()) EmotecraftAPI.DEFAULT_ANIMATIONS.put(t, anim);
    }

    static ModifierLayer<?> layer(class_742 p, int index) {
        // Throws IndexOutOfBoundsException when fewer layers exist, and ClassCastException when
        // that layer is not a ModifierLayer.
        return (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAnimLayer(p).getLayers().get(index);
    }

    static KeyframeAnimation data(class_742 p, int index) {
        IAnimation anim = layer(p, index).getAnimation();
        // Null when the layer holds no animation; otherwise the animation must be a
        // KeyframeAnimationPlayer.
        return anim == null ? null : ((KeyframeAnimationPlayer) anim).getData();
    }

    /** The name of the animation on that layer, or null. */
    static String playing(class_742 p, int index) {
        KeyframeAnimation data = data(p, index);
        return data == null ? null : data.name;
    }

    /** Moves the player by dx before each of the ticks. */
    static void move(class_742 p, double dx, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Only x changes; after n ticks the player has moved n times dx.
            p.method_5814(p.x + dx, p.y, p.z);
            TestGame.tick(1);
        }
    }

    static class_1007 renderer() {
        return TestGame.CLIENT.method_1561().playerRenderer;
    }

    /** One frame of the player at the end of its tick (tickDelta 1), as the game renders it. */
    static class_591<class_742> render(class_742 p) {
        // Each call uses a fresh matrix stack and passes null as the consumer; the renderer's
        // model is read after the call, so its fields show this frame.
        renderer().method_4054(p, 0, 1f, new class_4587(), null, 0xF000F0);
        return renderer().method_4038();
    }

    static float rad(double degrees) {
        // For example, rad(30) ≈ 0.5236.
        return (float) Math.toRadians(degrees);
    }
}

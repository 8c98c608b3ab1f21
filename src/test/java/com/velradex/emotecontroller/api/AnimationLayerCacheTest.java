/*
 * Tests how AnimationLayerCache reads poses from the ModifierLayer registered for an id. With no
 * animation set, getTransform returns the rest vector object itself and the combined bend is null.
 * While an animation plays, sampled keyframes come through and torso and body axes are summed.
 * Once it stops, the layer still counts as having an animation but not as active. Each test
 * removes the id in finally so later tests start without it.
 */
package com.velradex.emotecontroller.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

import org.junit.jupiter.api.Test;

class AnimationLayerCacheTest {
    private static final int ID = -42;

    @Test
    void samplesTheBaseLayerAndSumsTorsoAndBodyBend() {
        ModifierLayer<IAnimation> layer = new ModifierLayer<>();
        AnimationLayerCache.register(ID, layer);
        try {
            Vec3f rest = new Vec3f(1, 2, 3);
            // assertSame proves the very rest object passed in comes back untouched, not a copy.
            assertSame(rest, AnimationLayerCache.getTransform(ID, "body", TransformType.ROTATION, 0, rest));
            assertFalse(AnimationLayerCache.hasAnimation(ID));
            assertNull(AnimationLayerCache.getCombinedBodyBend(ID, 0));

            KeyframeAnimation.AnimationBuilder b = new KeyframeAnimation.AnimationBuilder();
            b.endTick = 4;
            b.stopTick = 4;
            b.body.addKeyFrame("pitch", 0, 0.0F, Ease.LINEAR);
            b.body.addKeyFrame("pitch", 4, 0.4F, Ease.LINEAR);
            b.torso.addKeyFrame("axis", 0, 0.5F, Ease.LINEAR);
            b.torso.addKeyFrame("bend", 0, 0.1F, Ease.LINEAR);
            b.body.addKeyFrame("axis", 0, 0.25F, Ease.LINEAR);
            // Body pitch runs linearly from 0 at tick 0 to 0.4 at tick 4.
            layer.setAnimation(new KeyframeAnimationPlayer(b.build()));
            layer.tick();
            assertTrue(AnimationLayerCache.isAnimationActive(ID));
            // One tick plus tickDelta 0.5 samples at 1.5 ticks: 0.4 × 1.5 / 4 = 0.15, read as the
            // rotation's X.
            assertEquals(0.15F, AnimationLayerCache.getTransform(ID, "body", TransformType.ROTATION, 0.5F, rest).getX(), 1e-6);
            // Axis sums torso 0.5 and body 0.25 to 0.75, while bend 0.1 comes from the torso
            // keyframe alone.
            assertArrayEquals(new float[]{0.75F, 0.1F}, AnimationLayerCache.getCombinedBodyBend(ID, 0), 1e-6F);

            // Five more ticks run past stopTick 4, so the player ends while still set on the
            // layer.
            for (int i = 0; i < 5; i++) layer.tick();
            assertTrue(AnimationLayerCache.hasAnimation(ID));
            assertFalse(AnimationLayerCache.isAnimationActive(ID));
            assertSame(rest, AnimationLayerCache.getTransform(ID, "body", TransformType.ROTATION, 0, rest));
        } finally {
            AnimationLayerCache.remove(ID);
        }
    }

    @Test
    void zeroBendGivesNull() {
        ModifierLayer<IAnimation> layer = new ModifierLayer<>();
        // The animation has only pitch keyframes and is set before register, so it counts as
        // active without a tick, yet with no axis or bend keyframes the combined bend is null.
        layer.setAnimation(new KeyframeAnimationPlayer(com.velradex.emotecontroller.TestGame.anim("flat", 0.2F, 10)));
        AnimationLayerCache.register(ID, layer);
        try {
            assertTrue(AnimationLayerCache.isAnimationActive(ID));
            assertNull(AnimationLayerCache.getCombinedBodyBend(ID, 0));
        } finally {
            AnimationLayerCache.remove(ID);
        }
    }
}

/*
 * Checks that per-entity and per-player state is dropped when an entity leaves the world or the
 * client disconnects. The first test uses the integer from method_5628 as the key for both
 * AnimationLayerCache and HatPhysics. The second fills every store through the test server: a WALK
 * choice at version 4 and both flags, plus one render so the hat state moves. It then disconnects,
 * checks that each store reads as empty or default, and rejoins to show the forgotten version is
 * reported as 0.
 */
package com.velradex.emotecontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velradex.emotecontroller.api.AnimationLayerCache;
import com.velradex.emotecontroller.api.AnimationType;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.api.HatPhysics;
import com.velradex.emotecontroller.subscription.AnimSubscriptionState;

import java.util.UUID;

import net.minecraft.class_4587;
import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

class CleanupTest {
    @Test
    void unloadDropsTheEntitysLayerAndHatState() {
        TestGame.join();
        class_742 other = TestGame.loadOther();
        int id = other.method_5628();
        TestGame.tick(1);
        // One tick after loading is enough for a layer to be registered under the entity's key.
        assertTrue(AnimationLayerCache.hasAnimation(id));
        HatPhysics.State hat = HatPhysics.getState(id);
        // getState hands back the same object while the entity stays loaded, so getting a
        // different object after removal proves the old state was dropped.
        assertSame(hat, HatPhysics.getState(id));

        TestGame.CLIENT.field_1687.removeEntity(other);
        assertFalse(AnimationLayerCache.hasAnimation(id));
        assertNotSame(hat, HatPhysics.getState(id));
    }

    @Test
    void disconnectDropsSubscriptionsVersionsChoicesAndFlags() {
        TestGame.join();
        class_742 player = TestGame.loadOther();
        UUID other = player.method_5667();
        int id = player.method_5628();
        TestGame.server.setChoice(other, "WALK", "sad", 4);
        TestGame.server.setFlag(other, "disable_others", true);
        TestGame.server.setFlag(other, "disable_hat_physics", true);
        TestGame.tick(1);
        // Rendering once moves the hat state's lastAge off -1, so the reset after disconnect can
        // be told apart from a state that was never touched.
        TestGame.CLIENT.method_1561().playerRenderer.method_4054(player, 0, 1f, new class_4587(), null, 0xF000F0);
        assertEquals(4, AnimSubscriptionState.getVersion(other));
        assertTrue(AnimationLayerCache.hasAnimation(id));
        assertNotEquals(-1, HatPhysics.getState(id).lastAge);

        TestGame.CLIENT.disconnect();
        assertFalse(AnimationLayerCache.hasAnimation(id));
        // After disconnect, getState returns a state whose lastAge is -1 again instead of the
        // rendered one.
        assertEquals(-1, HatPhysics.getState(id).lastAge);
        assertEquals(0, AnimSubscriptionState.getVersion(other));
        assertTrue(EmotecraftAPI.PACKETS.isEmpty());
        assertNull(EmotecraftAPI.getSelectionName(other, AnimationType.WALK));
        assertFalse(EmotecraftAPI.isDisableOthers(other));
        assertFalse(EmotecraftAPI.isDisableHatPhysics(other));

        // Index 0 of received is the local player's subscribe sent on join, so this subscribe is
        // index 1, and its knownVersion 0 shows version 4 was forgotten.
        TestGame.join();
        AnimSubscriptionState.subscribe(other);
        assertEquals("{\"action\":\"subscribe\",\"uuid\":\"" + other + "\",\"knownVersion\":0}", TestGame.server.received.get(1));
    }
}

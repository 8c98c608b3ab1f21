/*
 * Checks what EmotecraftAPI holds after the registered receivers handle animation and flag
 * payloads, sent either by the test server or directly through ClientPlayNetworking.receive. A
 * choice with a lower version is dropped and one with an equal version is accepted. Empty JSON, or
 * JSON without an animation, changes nothing. For flags, only a known flag name with a valid uuid
 * takes effect; unknown names, bad uuids and cut-off JSON are ignored. A tick follows every batch
 * because handling finishes on the client thread.
 */
package com.velradex.emotecontroller.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velradex.emotecontroller.TestGame;
import com.velradex.emotecontroller.api.AnimationType;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.payload.AnimationPayload;
import com.velradex.emotecontroller.payload.FlagPayload;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.Test;

class PacketHandlersTest {
    /**
     * The flag switch picks the payload type; the text always goes in as UTF-8 bytes.
     */
    private static void send(String json, boolean flag) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ClientPlayNetworking.receive(flag ? new FlagPayload(data) : new AnimationPayload(data));
    }

    @Test
    void animationChoiceIsStoredAndStaleVersionsAndEmptyJsonAreIgnored() {
        TestGame.join();
        UUID other = TestGame.loadOther().method_5667();
        TestGame.server.setChoice(other, "WALK", "sad", 3);
        TestGame.tick(1);
        assertEquals("sad", EmotecraftAPI.getSelectionName(other, AnimationType.WALK));
        assertSame(EmotecraftAPI.ANIMATIONS.get("walk_sad"), EmotecraftAPI.getAnimation(other, AnimationType.WALK));

        // Version 2 is below the stored 3 and is dropped, but version 3 again passes, so only
        // lower versions are rejected.
        TestGame.server.setChoice(other, "WALK", "rage_walk", 2);
        TestGame.tick(1);
        assertEquals("sad", EmotecraftAPI.getSelectionName(other, AnimationType.WALK));
        TestGame.server.setChoice(other, "WALK", "rage_walk", 3);
        TestGame.tick(1);
        assertSame(EmotecraftAPI.ANIMATIONS.get("walk_rage_walk"), EmotecraftAPI.getAnimation(other, AnimationType.WALK));

        // Neither empty bytes nor a packet without animationPacket disturbs the stored rage_walk
        // choice.
        send("", false);
        send("{\"uuid\":\"" + other + "\"}", false);
        TestGame.tick(1);
        assertEquals("rage_walk", EmotecraftAPI.getSelectionName(other, AnimationType.WALK));
    }

    @Test
    void flagsAreSetAndClearedAndBadOnesChangeNothing() {
        TestGame.join();
        UUID other = TestGame.loadOther().method_5667();
        TestGame.server.setFlag(other, "disable_others", true);
        TestGame.server.setFlag(other, "disable_hat_physics", true);
        TestGame.tick(1);
        assertTrue(EmotecraftAPI.isDisableOthers(other));
        assertTrue(EmotecraftAPI.isDisableHatPhysics(other));

        // Of these four sends only the first changes state; disable_hat_physics stays true.
        send("{\"flag\":\"disable_others\",\"value\":false,\"uuid\":\"" + other + "\"}", true);
        send("{\"flag\":\"something_else\",\"value\":false,\"uuid\":\"" + other + "\"}", true);
        send("{\"flag\":\"disable_hat_physics\",\"value\":false,\"uuid\":\"not-a-uuid\"}", true);
        send("{\"flag\":\"disable_hat_physics\",", true);
        TestGame.tick(1);
        assertFalse(EmotecraftAPI.isDisableOthers(other));
        assertTrue(EmotecraftAPI.isDisableHatPhysics(other));
    }
}

/*
 * Checks that creating the test client already ran the mod's client entrypoint. Registering any of
 * the three payload ids again throws IllegalArgumentException, and binding either receiver again
 * returns false, which shows each registration is already in place. Calling onInitializeClient a
 * second time must not throw.
 */
package com.velradex.emotecontroller;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.velradex.emotecontroller.handlers.AnimationPacketHandler;
import com.velradex.emotecontroller.handlers.FlagPacketHandler;
import com.velradex.emotecontroller.payload.AnimationPayload;
import com.velradex.emotecontroller.payload.FlagPayload;
import com.velradex.emotecontroller.payload.SubscribePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void entrypointRegistersPayloadsAndReceiversAndSkipsDuplicates() {
        assertNotNull(TestGame.CLIENT);
        // The client's creation ran the entrypoint from fabric.mod.json: every id is taken.
        assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().register(AnimationPayload.ID, AnimationPayload.CODEC));
        assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().register(FlagPayload.ID, FlagPayload.CODEC));
        assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playC2S().register(SubscribePayload.ID, SubscribePayload.CODEC));
        // A false return means a receiver is already bound to that id.
        assertFalse(ClientPlayNetworking.registerGlobalReceiver(AnimationPayload.ID, new AnimationPacketHandler()));
        assertFalse(ClientPlayNetworking.registerGlobalReceiver(FlagPayload.ID, new FlagPacketHandler()));
        // A second initialisation finds the payload types registered, logs and skips them.
        assertDoesNotThrow(() -> new EmoteControllerMod().onInitializeClient());
    }
}

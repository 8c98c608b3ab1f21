/*
 * Turns an incoming animation payload into a player animation update on the client. The bytes are
 * decoded as UTF-8 JSON and parsed by Gson into a PlayerAnimationPacket on the client thread. The
 * packet is passed to EmotecraftAPI.setEmoteType only if AnimSubscriptionState accepts its version
 * for that player's UUID.
 */
package com.velradex.emotecontroller.handlers;

import com.google.gson.Gson;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.api.packets.PlayerAnimationPacket;
import com.velradex.emotecontroller.payload.AnimationPayload;
import com.velradex.emotecontroller.subscription.AnimSubscriptionState;

import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class AnimationPacketHandler implements ClientPlayNetworking.PlayPayloadHandler<AnimationPayload> {
    private static final Gson GSON = new Gson();

    @Override
    public void receive(AnimationPayload payload, ClientPlayNetworking.Context context) {
        String json = new String(payload.data(), StandardCharsets.UTF_8);

        // Process on main thread
        context.client().execute(() -> {
            PlayerAnimationPacket pkt = GSON.fromJson(json, PlayerAnimationPacket.class);
            // A packet without a UUID or inner animation packet is dropped, since both the version
            // check and the update need them.
            if (pkt == null || pkt.getUuid() == null || pkt.getAnimationPacket() == null) {
                return;
            }

            long incomingVersion = pkt.getAnimationPacket().getVersion();

            // Ignore stale broadcasts for this player.
            if (!AnimSubscriptionState.tryUpdateVersion(pkt.getUuid(), incomingVersion)) {
                return;
            }

            EmotecraftAPI.setEmoteType(pkt);
        });
    }
}

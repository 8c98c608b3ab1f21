/*
 * Applies a per-player boolean flag sent by the server. The payload is decoded as UTF-8 JSON, and
 * on the client thread its "flag", "value" and "uuid" fields select which EmotecraftAPI setter to
 * call.
 */
package com.velradex.emotecontroller.handlers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.payload.FlagPayload;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class FlagPacketHandler implements ClientPlayNetworking.PlayPayloadHandler<FlagPayload> {
    @Override
    public void receive(FlagPayload payload, ClientPlayNetworking.Context context) {
        String json = new String(payload.data(), StandardCharsets.UTF_8);
        context.client().execute(() -> {
            // A missing field, a wrong JSON type or a malformed UUID throws here, and the catch
            // drops the whole message, so no flag changes.
            try {
                JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
                String flag = obj.get("flag").getAsString();
                boolean value = obj.get("value").getAsBoolean();
                UUID uuid = UUID.fromString(obj.get("uuid").getAsString());

                // Flag names other than these two match neither branch and are ignored.
                if ("disable_others".equals(flag)) {
                    EmotecraftAPI.setDisableOthers(uuid, value);
                } else if ("disable_hat_physics".equals(flag)) {
                    EmotecraftAPI.setDisableHatPhysics(uuid, value);
                }
            } catch (Throwable ignored) {
            }
        });
    }
}

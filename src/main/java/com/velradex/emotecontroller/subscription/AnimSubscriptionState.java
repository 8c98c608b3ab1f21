/*
 * Keeps the client's shared record of which player UUIDs it has subscribed to and the newest
 * version number seen for each, and turns subscribe and unsubscribe calls into JSON
 * SubscribePayload messages. All state lives in static concurrent collections, so every caller
 * shares one view. A message is sent only when the subscribed set actually changes, so repeated
 * calls for the same UUID send once. Send failures are swallowed and leave the set already
 * updated.
 */
package com.velradex.emotecontroller.subscription;

import com.velradex.emotecontroller.payload.SubscribePayload;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

public class AnimSubscriptionState {
    private static final Set<UUID> subscribed = ConcurrentHashMap.newKeySet();
    /**
     * A missing entry reads as version 0 through getVersion; unsubscribe leaves entries in place,
     * and only reset removes them.
     */
    private static final Map<UUID, Long> versions = new ConcurrentHashMap<>();

    public static void subscribe(final UUID target) {
        // Set.add returns false for a UUID already present, which suppresses duplicate subscribe
        // messages.
        if (subscribed.add(target))
            sendSubscribe(target, getVersion(target));
    }

    public static void subscribeViaSender(final PacketSender sender, final UUID target) {
        // Uses the same duplicate guard as subscribe, but sends an identical JSON body through the
        // given PacketSender instead of ClientPlayNetworking.
        if (! subscribed.add(target))
            return;

        try {
            // Plain concatenation works here because a UUID's string form contains only hex digits
            // and hyphens, so nothing needs escaping.
            final String json = "{\"action\":\"subscribe\",\"uuid\":\"" + target + "\",\"knownVersion\":" + getVersion(target) + "}";
            sender.sendPacket(new SubscribePayload(json.getBytes(StandardCharsets.UTF_8)));
        } catch (final Throwable ignored) {
        }
    }

    public static void unsubscribe(final UUID target) {
        if (subscribed.remove(target))
            sendUnsubscribe(target);
    }

    public static long getVersion(final UUID uuid) {
        return versions.getOrDefault(uuid, 0L);
    }

    /**
     * Only strictly older versions are rejected: with 5 cached, 4 returns false and leaves the map
     * unchanged, while 5 or 6 is stored and returns true; an unknown UUID accepts any value.
     */
    public static boolean tryUpdateVersion(final UUID uuid, final long incoming) {
        final Long cached = versions.get(uuid);
        if (cached != null && incoming < cached)
            return false;

        versions.put(uuid, incoming);

        return true;
    }

    /**
     * No unsubscribe messages are sent, so a later subscribe to any UUID sends again with a
     * knownVersion of 0.
     */
    public static void reset() {
        subscribed.clear();
        versions.clear();
    }

    private static void sendSubscribe(final UUID target, final long knownVersion) {
        try {
            final String json = "{\"action\":\"subscribe\",\"uuid\":\"" + target + "\",\"knownVersion\":" + knownVersion + "}";
            ClientPlayNetworking.send(new SubscribePayload(json.getBytes(StandardCharsets.UTF_8)));
        } catch (final Throwable ignored) {
        }
    }

    private static void sendUnsubscribe(final UUID target) {
        try {
            // Unlike the subscribe body, this one carries no version number.
            final String json = "{\"action\":\"unsubscribe\",\"uuid\":\"" + target + "\"}";
            ClientPlayNetworking.send(new SubscribePayload(json.getBytes(StandardCharsets.UTF_8)));
        } catch (final Throwable ignored) {
        }
    }
}

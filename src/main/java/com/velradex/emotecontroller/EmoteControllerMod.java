/*
 * Client setup that registers the network payload types and their receivers, then hooks
 * connection, entity and tick events to manage per-player animation state for the session. Joining
 * a server and loading another class_742 entity both feed AnimSubscriptionState; unloading a
 * class_742 entity and disconnecting clear the caches in AnimationLayerCache, HatPhysics,
 * CpmBridge and EmotecraftAPI. Two key bindings are polled at the end of every client tick to open
 * the tuning screen or flip the debug overlay.
 */
package com.velradex.emotecontroller;

import com.velradex.emotecontroller.api.AnimationLayerCache;
import com.velradex.emotecontroller.api.CpmBridge;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.api.HatPhysics;
import com.velradex.emotecontroller.debug.RotationDebugOverlay;
import com.velradex.emotecontroller.debug.RotationTuningScreen;
import com.velradex.emotecontroller.handlers.AnimationPacketHandler;
import com.velradex.emotecontroller.handlers.FlagPacketHandler;
import com.velradex.emotecontroller.payload.AnimationPayload;
import com.velradex.emotecontroller.payload.FlagPayload;
import com.velradex.emotecontroller.payload.SubscribePayload;
import com.velradex.emotecontroller.subscription.AnimSubscriptionState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_742;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side entrypoint. Registers payload channels, subscription lifecycle,
 * and cache-cleanup listeners.
 */
public class EmoteControllerMod implements ClientModInitializer {
    public static final @NotNull String MOD_ID = "emotecontroller";
    /**
     * Named after MOD_ID and shared by the registration helpers below, which log skipped
     * duplicates at info level.
     */
    public static final @NotNull Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        LOGGER.info("EmoteController initializing...");

        // Registration is wrapped because PayloadTypeRegistry refuses duplicate registration.
        registerS2CSafe(AnimationPayload.ID, AnimationPayload.CODEC);
        registerS2CSafe(FlagPayload.ID, FlagPayload.CODEC);
        // SubscribePayload goes in the client-to-server registry, so unlike the two types above it
        // gets no receiver below.
        registerC2SSafe(SubscribePayload.ID, SubscribePayload.CODEC);

        // Each handler is created once here and stays bound for every later connection, since
        // these receivers are global.
        ClientPlayNetworking.registerGlobalReceiver(AnimationPayload.ID, new AnimationPacketHandler());
        ClientPlayNetworking.registerGlobalReceiver(FlagPayload.ID, new FlagPacketHandler());

        // Uses the join event's own sender s, and does nothing when c.field_1724 is null; the UUID
        // passed is that of c.field_1724.
        ClientPlayConnectionEvents.JOIN.register((h, s, c) -> {
            if (c.field_1724 != null)
                AnimSubscriptionState.subscribeViaSender(s, c.field_1724.method_5667());
        });

        // Subscribe to the animations of other players as they load.
        ClientEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof class_742) {
                class_310 mc = class_310.method_1551();
                // Nothing is subscribed while mc.field_1724 is null, and the entity whose UUID
                // matches mc.field_1724 is skipped because the JOIN handler already covers that
                // UUID.
                if (mc.field_1724 != null && !entity.method_5667().equals(mc.field_1724.method_5667())) {
                    AnimSubscriptionState.subscribe(entity.method_5667());
                }
            }
        });

        ClientEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            if (entity instanceof class_742 player) {
                // The layer and hat caches are keyed by the numeric id from method_5628, while
                // CpmBridge is keyed by UUID, so both keys are taken from the same entity.
                AnimationLayerCache.remove(entity.method_5628());
                HatPhysics.remove(entity.method_5628());
                CpmBridge.invalidate(player.method_5667());
            }
        });

        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> {
            // Every session-scoped store is emptied here, so the next server starts with no
            // subscriptions, cached CPM answers, packets or flags.
            AnimSubscriptionState.reset();
            CpmBridge.invalidateAll();
            // Drop cached animation packets and flags from the last session.
            EmotecraftAPI.PACKETS.clear();
            EmotecraftAPI.clearResolvedCache();
            EmotecraftAPI.clearDisableOthers();
            EmotecraftAPI.clearDisableHatPhysics();
        });

        // F8 and F9 are defaults in one shared category; both keys are read only in
        // tickKeyBindings, at the end of each client tick.
        class_304 tuningKey = KeyBindingHelper.registerKeyBinding(new class_304("key.emotecontroller.tuning",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_F8, "category.emotecontroller"));
        class_304 hudToggleKey = KeyBindingHelper.registerKeyBinding(new class_304("key.emotecontroller.hud",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_F9, "category.emotecontroller"));
        ClientTickEvents.END_CLIENT_TICK.register(client -> tickKeyBindings(tuningKey, hudToggleKey, client));
        RotationDebugOverlay.register();

        LOGGER.info("EmoteController initialized! Animations will load on first use.");
    }

    /**
     * The shared type parameter ties the codec to the id's payload type; on a duplicate, the
     * existing registration stays in place and startup continues.
     */
    private static <T extends class_8710> void registerS2CSafe(class_8710.class_9154<T> id, class_9139<? super class_2540, T> codec) {
        try {
            PayloadTypeRegistry.playS2C().register(id, codec);
        } catch (IllegalArgumentException alreadyRegistered) {
            LOGGER.info("S2C payload {} already registered, skip", id.comp_2242());
        }
    }

    private static <T extends class_8710> void registerC2SSafe(class_8710.class_9154<T> id, class_9139<? super class_2540, T> codec) {
        try {
            PayloadTypeRegistry.playC2S().register(id, codec);
        } catch (IllegalArgumentException alreadyRegistered) {
            LOGGER.info("C2S payload {} already registered, skip", id.comp_2242());
        }
    }

    private static void tickKeyBindings(class_304 tuningKey, class_304 hudToggleKey, class_310 client) {
        // Loops until method_1436 returns false; the tuning screen is opened only while
        // client.field_1755 is null.
        while (tuningKey.method_1436()) {
            if (client.field_1755 == null) client.method_1507(new RotationTuningScreen());
        }
        // Each true result flips the flag once, so two in one tick leave the overlay as it was and
        // three toggle it.
        while (hudToggleKey.method_1436()) {
            RotationDebugOverlay.overlayVisible = !RotationDebugOverlay.overlayVisible;
        }
    }
}

/*
 * Loads keyframe emote animations on first use and decides, per player UUID and AnimationType,
 * which animation to play, where null means vanilla. init lists the emotecontroller JSON files
 * through the resource manager, reads each one from the classpath with loadEmote, and fills
 * ANIMATIONS and DEFAULT_ANIMATIONS. getPresetsForType and getAnimation run init themselves if it
 * has not run yet. Player choices arrive through setEmoteType into PACKETS, and getAnimation
 * memoizes resolveAnimation's answer in RESOLVED_CACHE. For that reason setEmoteType,
 * clearSelections and setDisableOthers each drop the player's cache entry.
 */
package com.velradex.emotecontroller.api;

import com.google.common.collect.Maps;
import com.velradex.emotecontroller.EmoteControllerMod;
import com.velradex.emotecontroller.api.packets.AnimationPacket;
import com.velradex.emotecontroller.api.packets.PlayerAnimationPacket;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayer;
import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;
import io.github.kosmx.emotes.main.EmoteHolder;
import io.github.kosmx.emotes.server.serializer.UniversalEmoteSerializer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import lombok.NonNull;
import lombok.SneakyThrows;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmotecraftAPI<T extends IEmotePlayer> {
    /**
     * Loaded animations; resolveAnimation and getPresetsForType look entries up by keys of the
     * form lowercase type, underscore, name, e.g. "walk_sad".
     */
    @NotNull
    public static Map<String, KeyframeAnimation> ANIMATIONS = Maps.newHashMap();

    /**
     * Each player's chosen preset name per type, set through setEmoteType; the name "vanilla" is
     * an explicit choice of no custom animation.
     */
    @NotNull
    public static ConcurrentMap<UUID, ConcurrentMap<AnimationType, String>> PACKETS = new ConcurrentHashMap<>();

    /**
     * Per-type fallback for players with no usable selection, filled from files named
     * default_<type>.json.
     */
    @NotNull
    public static Map<AnimationType, KeyframeAnimation> DEFAULT_ANIMATIONS = Maps.newHashMap();

    /**
     * Memo of getAnimation results per player and type; a missing entry means the pair has not
     * been resolved yet.
     */
    @NotNull
    private static final ConcurrentMap<UUID, ConcurrentMap<AnimationType, Object>> RESOLVED_CACHE = new ConcurrentHashMap<>();

    /**
     * Stored in place of a resolved null, because ConcurrentHashMap cannot hold null values and a
     * null get already means "not cached".
     */
    @NotNull
    private static final Object VANILLA_MARKER = new Object();

    @NotNull
    public static final ConcurrentMap<UUID, Boolean> DISABLE_OTHERS = new ConcurrentHashMap<>();

    @NotNull
    public static final ConcurrentMap<UUID, Boolean> DISABLE_HAT_PHYSICS = new ConcurrentHashMap<>();

    public static volatile boolean suppressLocalPlayerMovement = false;

    public static final Set<UUID> suppressedPlayerMovement = ConcurrentHashMap.newKeySet();

    @Nullable
    public static AnimationType previewAnimationType = null;

    @Nullable
    public static UUID previewEntityUuid = null;

    @Nullable
    public static Object previewEntityRef = null;

    /**
     * Set at the start of init, so the lazy init calls in getPresetsForType and getAnimation
     * return early during a load, and a load that throws is not retried.
     */
    private static boolean initialized = false;

    /**
     * Casts the client's field_1724 to IEmotePlayerEntity and returns null when that field is
     * null.
     */
    @Nullable
    public static IEmotePlayerEntity getEmotePlayer() {
        return (IEmotePlayerEntity) class_310.method_1551().field_1724;
    }

    public static void init() {
        if (initialized) return;
        initialized = true;

        EmoteControllerMod.LOGGER.info("Starting automatic emote animation loading...");

        class_310 client = class_310.method_1551();
        class_3300 resourceManager = client.method_1478();

        // Without a resource manager only the fixed presets in loadDefaultAnimations are
        // registered, and DEFAULT_ANIMATIONS stays empty.
        if (resourceManager == null) {
            EmoteControllerMod.LOGGER.warn("ResourceManager is null! Loading default animations manually.");
            loadDefaultAnimations();
            return;
        }

        // Keeps only JSON identifiers in the emotecontroller namespace listed under "emotes"; the
        // listing supplies only names, because loadEmote reads each file from the classpath.
        Map<class_2960, class_3298> resources = resourceManager.method_14488("emotes",
                path -> path.method_12836().equals("emotecontroller") && path.method_12832().endsWith(".json")
        );

        int loadedCount = 0;
        int defaultCount = 0;
        for (Map.Entry<class_2960, class_3298> entry : resources.entrySet()) {
            class_2960 identifier = entry.getKey();
            // For example "emotes/run_rage.json" becomes "run_rage".
            String fileName = identifier.method_12832().replace("emotes/", "").replace(".json", "");

            // A limit of 2 splits only at the first underscore, so "idle_rage_idle" gives type
            // "idle" and name "rage_idle"; a name without an underscore is skipped.
            String[] parts = fileName.split("_", 2);
            if (parts.length != 2) {
                EmoteControllerMod.LOGGER.warn("Skipping invalid emote file name: {} (expected format: type_name.json)", fileName);
                continue;
            }

            String typeName = parts[0].toUpperCase(Locale.ROOT);
            String animationName = parts[1];

            // Files such as "default_walk" set the fallback for that type instead of adding a
            // preset.
            if (typeName.equals("DEFAULT")) {
                AnimationType defaultType;
                String defaultTypeName = animationName.toUpperCase(Locale.ROOT);
                try {
                    defaultType = AnimationType.valueOf(defaultTypeName);
                } catch (IllegalArgumentException e) {
                    EmoteControllerMod.LOGGER.warn("Skipping default emote with unknown type: {} (available types: {})", defaultTypeName, Arrays.toString(AnimationType.values()));
                    continue;
                }

                // Passes the whole file name, because the file is read as "default_walk" and not
                // under a type prefix.
                registerDefaultAnimation(defaultType, fileName);
                defaultCount++;
                continue;
            }

            AnimationType type;
            try {
                type = AnimationType.valueOf(typeName);
            } catch (IllegalArgumentException e) {
                EmoteControllerMod.LOGGER.warn("Skipping emote with unknown type: {} (available types: {})", typeName, Arrays.toString(AnimationType.values()));
                continue;
            }

            registerAnimation(type, animationName);
            loadedCount++;
        }


        EmoteControllerMod.LOGGER.info("Automatically loaded {} emote animations from resources", loadedCount);
        EmoteControllerMod.LOGGER.info("Loaded {} default animations (will replace vanilla animations for all players)", defaultCount);
    }

    /**
     * Registers a fixed set of presets, each read through loadEmote; any preset whose file fails
     * to load is skipped with a warning.
     */
    private static void loadDefaultAnimations() {
        EmoteControllerMod.LOGGER.warn("Using fallback animation loading - this should not happen in production!");
        EmoteControllerMod.LOGGER.warn("Default animations will not be loaded. Only hardcoded animations available.");

        registerAnimation(AnimationType.IDLE, "vindictive");
        registerAnimation(AnimationType.IDLE, "sniper");
        registerAnimation(AnimationType.IDLE, "rage_idle");
        registerAnimation(AnimationType.RUN, "rage");
        registerAnimation(AnimationType.WALK, "rage_walk");
        registerAnimation(AnimationType.RUN, "vindictive");
        registerAnimation(AnimationType.WALK, "sad");
    }

    /**
     * Reads the file "<lowercase type>_<animation>", so RUN and "rage" read run_rage.json. The
     * result is stored under the key the AnimationPacket reports, and a failed load leaves
     * ANIMATIONS unchanged.
     */
    private static void registerAnimation(@NonNull AnimationType type, @NonNull String animation) {
        KeyframeAnimation keyframeAnimation = loadEmote(
                type.name().toLowerCase(Locale.ROOT) + "_" + animation
        );

        if (keyframeAnimation != null) {
            AnimationPacket animationPacket = new AnimationPacket(type, animation);
            ANIMATIONS.put(animationPacket.getAnimation(), keyframeAnimation);
        } else {
            EmoteControllerMod.LOGGER.warn("Could not load emote animation: {}", animation);
        }
    }

    private static void registerDefaultAnimation(@NonNull AnimationType type, @NonNull String fileName) {
        KeyframeAnimation keyframeAnimation = loadEmote(fileName);

        if (keyframeAnimation != null) {
            DEFAULT_ANIMATIONS.put(type, keyframeAnimation);
            // Also lists the default as a preset: WALK from "default_walk" is stored as
            // "walk_default_walk", so getPresetsForType(WALK) includes "default_walk".
            String animKey = type.name().toLowerCase(Locale.ROOT) + "_" + fileName;
            ANIMATIONS.put(animKey, keyframeAnimation);
            EmoteControllerMod.LOGGER.info("Registered default {} animation - will be used for all players without custom animation", type.name().toLowerCase(Locale.ROOT));
        } else {
            EmoteControllerMod.LOGGER.warn("Could not load default {} animation from file: {}", type.name().toLowerCase(Locale.ROOT), fileName);
        }
    }

    /**
     * Reads /assets/emotecontroller/emotes/<name>.json from the classpath and returns the first
     * animation the serializer parses. Any exception, including an empty result at get(0), is
     * logged and yields null.
     */
    @Nullable
    @SneakyThrows
    private static KeyframeAnimation loadEmote(@NonNull final String name) {
        @Nullable InputStream stream = null;

        try {
            EmoteControllerMod.LOGGER.info("Loading emote: /assets/emotecontroller/emotes/{}.json", name);
            stream = EmotecraftAPI.class.getResourceAsStream(
                    "/assets/emotecontroller/emotes/" + name + ".json"
            );

            return UniversalEmoteSerializer.readData(stream, null, "json").get(0);
        } catch (Exception exception) {
            EmoteControllerMod.LOGGER.error("Failed to load emote: {}", exception.getMessage());
            return null;
        } finally {
            // @SneakyThrows lets an IOException from close escape unchecked, even after the catch
            // has chosen to return null.
            if (stream != null)
                stream.close();
        }
    }

    /**
     * Returns the type's preset names with the prefix removed, sorted; keys "idle_sniper" and
     * "idle_rage_idle" give ["rage_idle", "sniper"], and keys of other types are ignored.
     */
    @NotNull
    public static List<String> getPresetsForType(@NonNull AnimationType type) {
        if (!initialized) init();

        String prefix = type.name().toLowerCase(Locale.ROOT) + "_";
        ArrayList<String> presets = new ArrayList<>();

        for (String key : ANIMATIONS.keySet())
            if (key.startsWith(prefix))
                presets.add(key.substring(prefix.length()));

        Collections.sort(presets);
        return presets;
    }

    public static boolean canPlayEmote() {
        return EmoteHolder.canRunEmote(getEmotePlayer());
    }

    /**
     * Records one type's choice for a player while keeping that player's choices for other types.
     */
    public static void setEmoteType(@NonNull PlayerAnimationPacket playerAnimationPacket) {
        UUID uuid = playerAnimationPacket.getUuid();
        AnimationPacket packet = playerAnimationPacket.getAnimationPacket();

        PACKETS.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>())
                .put(packet.getType(), packet.getName());
        // Dropping the memo makes the next getAnimation call re-resolve with the new choice.
        RESOLVED_CACHE.remove(uuid);
    }

    @Nullable
    public static String getSelectionName(@NonNull UUID uuid, @NonNull AnimationType type) {
        ConcurrentMap<AnimationType, String> typeMap = PACKETS.get(uuid);
        if (typeMap == null) return null;
        return typeMap.get(type);
    }

    public static void clearSelections(@NonNull UUID uuid) {
        PACKETS.remove(uuid);
        RESOLVED_CACHE.remove(uuid);
    }

    public static void clearResolvedCache() {
        RESOLVED_CACHE.clear();
    }

    /**
     * Stores only true and removes the entry for false; an unchanged value returns early without
     * touching the cache.
     */
    public static void setDisableOthers(@NonNull UUID uuid, boolean value) {
        boolean current = Boolean.TRUE.equals(DISABLE_OTHERS.get(uuid));
        if (current == value) return;

        if (value) DISABLE_OTHERS.put(uuid, true);
        else DISABLE_OTHERS.remove(uuid);

        RESOLVED_CACHE.remove(uuid);
    }

    public static boolean isDisableOthers(@NonNull UUID uuid) {
        return Boolean.TRUE.equals(DISABLE_OTHERS.get(uuid));
    }

    public static void clearDisableOthers() {
        DISABLE_OTHERS.clear();
    }

    public static void setDisableHatPhysics(@NonNull UUID uuid, boolean value) {
        boolean current = Boolean.TRUE.equals(DISABLE_HAT_PHYSICS.get(uuid));
        if (current == value) return;

        if (value) DISABLE_HAT_PHYSICS.put(uuid, true);
        else DISABLE_HAT_PHYSICS.remove(uuid);
    }

    public static boolean isDisableHatPhysics(@NonNull UUID uuid) {
        return Boolean.TRUE.equals(DISABLE_HAT_PHYSICS.get(uuid));
    }

    public static void clearDisableHatPhysics() {
        DISABLE_HAT_PHYSICS.clear();
    }

    /**
     * Returns true if any stored name is not "vanilla", or if some type has no stored name while
     * any default exists. With no stored names the result depends only on whether defaults exist.
     * It does not check that the named preset or the missing type's default is actually loaded.
     */
    public static boolean hasAnyCustomSelection(@NonNull UUID uuid) {
        ConcurrentMap<AnimationType, String> typeMap = PACKETS.get(uuid);
        if (typeMap == null) return !DEFAULT_ANIMATIONS.isEmpty();

        for (String name : typeMap.values())
            if (!"vanilla".equals(name))
                return true;

        if (typeMap.size() < AnimationType.values().length && !DEFAULT_ANIMATIONS.isEmpty())
            return true;

        return false;
    }

    /**
     * Checks run in this order: a CpmBridge model suppresses every animation, then DISABLE_OTHERS
     * lets only IDLE and WALK through, then the memo, then resolveAnimation. Because the first two
     * checks come before the memo, they also override cached results.
     */
    @Nullable
    public static KeyframeAnimation getAnimation(@NonNull UUID uuid, @NonNull AnimationType type) {
        if (!initialized) init();

        if (CpmBridge.hasCpmModel(uuid)) return null;

        if (Boolean.TRUE.equals(DISABLE_OTHERS.get(uuid)) && type != AnimationType.IDLE && type != AnimationType.WALK)
            return null;

        ConcurrentMap<AnimationType, Object> typeCache = RESOLVED_CACHE.get(uuid);
        if (typeCache != null) {
            Object cached = typeCache.get(type);

            if (cached == VANILLA_MARKER) return null;

            if (cached != null) return (KeyframeAnimation) cached;
        }

        KeyframeAnimation result = resolveAnimation(uuid, type);

        if (typeCache == null) {
            // computeIfAbsent reuses a map that another thread may have created after the lookup
            // above.
            typeCache = RESOLVED_CACHE.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>());
        }

        typeCache.put(type, result == null ? VANILLA_MARKER : result);
        return result;
    }

    /**
     * A stored "vanilla" returns null without falling back to a default. A stored name is looked
     * up as "<type>_<name>", so WALK with "sad" gives "walk_sad". If there is no selection or no
     * animation under that key, the result is DEFAULT_ANIMATIONS for the type, which may also be
     * null.
     */
    @Nullable
    private static KeyframeAnimation resolveAnimation(@NonNull UUID uuid, @NonNull AnimationType type) {
        ConcurrentMap<AnimationType, String> typeMap = PACKETS.get(uuid);
        if (typeMap != null) {
            String name = typeMap.get(type);

            if (name != null) {
                if ("vanilla".equals(name)) return null;

                String animKey = type.name().toLowerCase(Locale.ROOT) + "_" + name;
                KeyframeAnimation personalAnimation = ANIMATIONS.get(animKey);
                if (personalAnimation != null) return personalAnimation;
            }
        }

        return DEFAULT_ANIMATIONS.get(type);
    }
}

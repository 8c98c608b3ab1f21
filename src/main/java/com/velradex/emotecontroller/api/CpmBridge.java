/*
 * Answers whether a player's Custom Player Models definition renders, reaching that mod only
 * through reflection so nothing breaks when it is absent. isAvailable looks up the needed classes
 * and methods once; hasCpmModel then serves answers from a per-UUID cache with a time limit, and
 * only on a miss calls computeHasModel. Any lookup or invocation failure counts as "no model".
 * Entries are dropped one at a time through invalidate, or all at once through invalidateAll.
 */
package com.velradex.emotecontroller.api;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.class_310;
import net.minecraft.class_742;

/**
 * Optional bridge to Custom Player Models. Detects CPM via reflection, then
 * maps a player UUID to a "does the custom model render" boolean. Caches the
 * answer for 1 second per UUID. Skips the probe entirely if CPM isn't installed.
 */
public final class CpmBridge {
    /**
     * Deadlines are built from System.nanoTime(), so changes to the wall clock do not shorten or
     * extend an entry.
     */
    private static final long CACHE_TTL_NANOS = 1_000_000_000L; // 1 sec

    // null = not checked yet, false = checked & absent, true = present
    private static volatile Boolean available = null;
    /**
     * Written only inside the synchronized probe, before the volatile write to available; readers
     * check available first, so they see these set once it is true.
     */
    private static Method getInstance;
    private static Method getCurrentClientPlayer;
    private static Method getDefinitionLoader;
    private static Method loaderLoadPlayer;
    private static Method playerGetModelDefinition;
    private static Method modelDefDoRender;

    /**
     * Each value holds two longs: index 0 is 1 or 0 for the answer, index 1 is the nanoTime after
     * which it is stale.
     */
    private static final ConcurrentMap<UUID, long[]> cache = new ConcurrentHashMap<>();

    private CpmBridge() {}

    /**
     * Double-checked: the fast path reads the volatile once, and the lock makes the probe run at
     * most once; a failure is kept as false and never retried.
     */
    private static boolean isAvailable() {
        Boolean cached = available;
        if (cached != null) return cached;
        synchronized (CpmBridge.class) {
            if (available != null) return available;
            try {
                Class<?> accessClass = Class.forName("com.tom.cpm.shared.MinecraftClientAccess");
                Class<?> playerClass = Class.forName("com.tom.cpm.shared.config.Player");
                Class<?> loaderClass = Class.forName("com.tom.cpm.shared.definition.ModelDefinitionLoader");
                Class<?> defClass = Class.forName("com.tom.cpm.shared.definition.ModelDefinition");
                getInstance = accessClass.getMethod("get");
                getCurrentClientPlayer = accessClass.getMethod("getCurrentClientPlayer");
                getDefinitionLoader = accessClass.getMethod("getDefinitionLoader");
                loaderLoadPlayer = loaderClass.getMethod("loadPlayer", Object.class, String.class);
                playerGetModelDefinition = playerClass.getMethod("getModelDefinition");
                modelDefDoRender = defClass.getMethod("doRender");
                available = true;
            } catch (Throwable t) {
                available = false;
            }
            return available;
        }
    }

    public static boolean hasCpmModel(UUID uuid) {
        if (uuid == null || !isAvailable()) return false;
        long now = System.nanoTime();
        long[] cached = cache.get(uuid);
        // A result stored at now 5,000,000,000 has deadline 6,000,000,000; a call at 5,500,000,000
        // reuses it, while one at exactly 6,000,000,000 recomputes because the test is strict.
        if (cached != null && cached[1] > now) return cached[0] == 1L;
        boolean result = computeHasModel(uuid);
        // Two threads missing at once may both compute; the later put simply replaces the earlier
        // entry.
        cache.put(uuid, new long[]{ result ? 1L : 0L, now + CACHE_TTL_NANOS });
        return result;
    }

    public static void invalidate(UUID uuid) {
        if (uuid != null) cache.remove(uuid);
    }

    public static void invalidateAll() {
        cache.clear();
    }

    private static boolean computeHasModel(UUID uuid) {
        try {
            class_310 mc = class_310.method_1551();
            if (mc == null) return false;
            Object access = getInstance.invoke(null);
            if (access == null) return false;

            Object player;
            // The UUID of mc.field_1724 uses the current-client lookup; any other UUID needs its
            // class_742 found in the world and loaded with the "player" argument.
            if (mc.field_1724 != null && uuid.equals(mc.field_1724.method_5667())) {
                player = getCurrentClientPlayer.invoke(access);
            } else {
                class_742 entity = findPlayer(mc, uuid);
                if (entity == null) return false;
                Object loader = getDefinitionLoader.invoke(access);
                if (loader == null) return false;
                player = loaderLoadPlayer.invoke(loader, entity, "player");
            }
            if (player == null) return false;
            Object def = playerGetModelDefinition.invoke(player);
            if (def == null) return false;
            Object render = modelDefDoRender.invoke(def);
            // Only a Boolean true counts; null or any other type gives false.
            return render instanceof Boolean b && b;
        } catch (Throwable t) {
            // This false is cached by hasCpmModel for the full second, just like a real negative
            // answer.
            return false;
        }
    }

    /**
     * Linear scan of method_18456(); returns null when field_1687 is null or no UUID matches.
     */
    private static class_742 findPlayer(class_310 mc, UUID uuid) {
        if (mc.field_1687 == null) return null;
        for (class_742 p : mc.field_1687.method_18456()) {
            if (uuid.equals(p.method_5667())) return p;
        }
        return null;
    }
}

/*
 * Covers how EmotecraftAPI loads emote files and resolves a player's animation per type: a chosen
 * preset, else the type's default, else null. It also covers the per-player, per-type cache, the
 * disable-others flag, CPM models and emote gating. Choices arrive through the test server with
 * strictly rising versions, so none is dropped as stale. Tests that change shared maps or the
 * resource manager put them back in finally blocks.
 */
package com.velradex.emotecontroller.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tom.cpm.shared.definition.ModelDefinitionLoader;
import com.velradex.emotecontroller.TestGame;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3300;
import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

class EmotecraftAPITest {
    /**
     * Incremented before every send, so each choice carries a higher version than the one before.
     */
    private long version;

    private void choose(UUID uuid, AnimationType type, String name) {
        TestGame.server.setChoice(uuid, type.name(), name, ++version);
        TestGame.tick(1);
    }

    /**
     * Rebuilds the API from scratch: the private initialized field is reset through reflection,
     * both maps and the resolved cache are emptied, and only then does init run with the new
     * resource manager.
     */
    private static void reload(class_3300 resourceManager) throws Exception {
        Field initialized = EmotecraftAPI.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        EmotecraftAPI.ANIMATIONS.clear();
        EmotecraftAPI.DEFAULT_ANIMATIONS.clear();
        EmotecraftAPI.clearResolvedCache();
        TestGame.CLIENT.resourceManager = resourceManager;
        EmotecraftAPI.init();
    }

    @Test
    void loadsEveryEmoteFileAndFallsBackToTheFixedNamesWithoutAResourceManager() throws Exception {
        class_3300 resources = TestGame.CLIENT.resourceManager;
        try {
            // Without a resource manager, init loads only the fixed set of seven names and
            // registers no defaults.
            reload(null);
            assertEquals(Set.of("idle_vindictive", "idle_sniper", "idle_rage_idle", "run_rage", "walk_rage_walk", "run_vindictive", "walk_sad"),
                    EmotecraftAPI.ANIMATIONS.keySet());
            assertTrue(EmotecraftAPI.DEFAULT_ANIMATIONS.isEmpty());
        } finally {
            // Restoring the test resources reloads the three extra emotes that the later
            // assertions count on.
            reload(resources);
        }
        // The test resources add default_idle, attack_slash and jump_hop, and three files that are skipped: badname,
        // bogus_thing, default_bogus.
        assertEquals(10, EmotecraftAPI.ANIMATIONS.size());
        // The IDLE default is the very object stored under idle_default_idle.
        assertSame(EmotecraftAPI.DEFAULT_ANIMATIONS.get(AnimationType.IDLE), EmotecraftAPI.ANIMATIONS.get("idle_default_idle"));
        assertEquals(Set.of(AnimationType.IDLE), EmotecraftAPI.DEFAULT_ANIMATIONS.keySet());
        // Presets for a type come back sorted by name with the type prefix stripped, and
        // default_idle is listed among them.
        assertEquals(List.of("default_idle", "rage_idle", "sniper", "vindictive"), EmotecraftAPI.getPresetsForType(AnimationType.IDLE));
        assertEquals(20, EmotecraftAPI.ANIMATIONS.get("walk_sad").endTick);
    }

    @Test
    void resolvesInOrderAndCachesUntilTheChoiceChanges() {
        TestGame.join();
        UUID uuid = TestGame.loadOther().method_5667();
        // With no choice, IDLE resolves to its default while RUN, which has no default, resolves
        // to null.
        KeyframeAnimation idleDefault = EmotecraftAPI.getAnimation(uuid, AnimationType.IDLE);
        assertNotNull(idleDefault);
        assertNull(EmotecraftAPI.getAnimation(uuid, AnimationType.RUN));

        choose(uuid, AnimationType.RUN, "rage");
        KeyframeAnimation rage = EmotecraftAPI.ANIMATIONS.get("run_rage");
        assertSame(rage, EmotecraftAPI.getAnimation(uuid, AnimationType.RUN));
        try {
            EmotecraftAPI.ANIMATIONS.put("run_rage", TestGame.anim("replacement", 0, 5));
            // Swapping the map entry leaves the result unchanged because the resolved animation is
            // cached for this player and type.
            assertSame(rage, EmotecraftAPI.getAnimation(uuid, AnimationType.RUN));
            // Resending the same name under a newer version clears that cache entry, so the
            // replacement is found.
            choose(uuid, AnimationType.RUN, "rage");
            assertEquals("replacement", EmotecraftAPI.getAnimation(uuid, AnimationType.RUN).name);
        } finally {
            EmotecraftAPI.ANIMATIONS.put("run_rage", rage);
        }

        // An unknown name falls back to the IDLE default, but "vanilla" resolves to null even
        // though a default exists.
        choose(uuid, AnimationType.IDLE, "missing");
        assertSame(idleDefault, EmotecraftAPI.getAnimation(uuid, AnimationType.IDLE));
        choose(uuid, AnimationType.IDLE, "vanilla");
        assertNull(EmotecraftAPI.getAnimation(uuid, AnimationType.IDLE));
        choose(uuid, AnimationType.WALK, "sad");
        assertEquals("sad", EmotecraftAPI.getSelectionName(uuid, AnimationType.WALK));

        // With the flag on, RUN resolves to null while WALK still returns walk_sad; turning it off
        // brings RUN back.
        EmotecraftAPI.setDisableOthers(uuid, true);
        assertNull(EmotecraftAPI.getAnimation(uuid, AnimationType.RUN));
        assertSame(EmotecraftAPI.ANIMATIONS.get("walk_sad"), EmotecraftAPI.getAnimation(uuid, AnimationType.WALK));
        EmotecraftAPI.setDisableOthers(uuid, false);
        assertNotNull(EmotecraftAPI.getAnimation(uuid, AnimationType.RUN));

        EmotecraftAPI.clearSelections(uuid);
        assertNull(EmotecraftAPI.getSelectionName(uuid, AnimationType.WALK));
        // After clearSelections, IDLE resolves to the same default object as at the start.
        assertSame(idleDefault, EmotecraftAPI.getAnimation(uuid, AnimationType.IDLE));
    }

    @Test
    void aPlayerWithARenderingCpmModelGetsNoAnimationForASecond() {
        TestGame.join();
        class_742 other = TestGame.loadOther();
        UUID uuid = other.method_5667();
        try {
            ModelDefinitionLoader.setModel(uuid, false);
            assertFalse(CpmBridge.hasCpmModel(uuid));
            CpmBridge.invalidate(uuid);
            // invalidate clears the cached false, so the next lookup sees the model and
            // getAnimation yields null.
            ModelDefinitionLoader.setModel(uuid, true);
            assertNull(EmotecraftAPI.getAnimation(uuid, AnimationType.IDLE));
            ModelDefinitionLoader.setModel(uuid, null);
            // The bridge's cached answer outlives setModel(null) and is dropped only when the
            // entity is removed.
            assertTrue(CpmBridge.hasCpmModel(uuid));
            TestGame.CLIENT.field_1687.removeEntity(other);
            assertFalse(CpmBridge.hasCpmModel(uuid));
            assertNotNull(EmotecraftAPI.getAnimation(uuid, AnimationType.IDLE));
        } finally {
            ModelDefinitionLoader.setModel(uuid, null);
            CpmBridge.invalidate(uuid);
        }
    }

    @Test
    void customSelectionCountsDefaultsAndNonVanillaChoices() {
        TestGame.join();
        UUID uuid = TestGame.loadOther().method_5667();
        EmotecraftAPI.init();
        // A copy is taken so the defaults can be put back after they are cleared below.
        Map<AnimationType, KeyframeAnimation> defaults = Map.copyOf(EmotecraftAPI.DEFAULT_ANIMATIONS);
        // Any registered default counts as a custom selection, even with no choice or a "vanilla"
        // one.
        assertTrue(EmotecraftAPI.hasAnyCustomSelection(uuid));
        choose(uuid, AnimationType.WALK, "vanilla");
        assertTrue(EmotecraftAPI.hasAnyCustomSelection(uuid));
        try {
            EmotecraftAPI.DEFAULT_ANIMATIONS.clear();
            // Without defaults, a player with only a vanilla choice and an unknown player both
            // report false until a real preset is chosen.
            assertFalse(EmotecraftAPI.hasAnyCustomSelection(uuid));
            assertFalse(EmotecraftAPI.hasAnyCustomSelection(UUID.randomUUID()));
            choose(uuid, AnimationType.RUN, "rage");
            assertTrue(EmotecraftAPI.hasAnyCustomSelection(uuid));
        } finally {
            EmotecraftAPI.DEFAULT_ANIMATIONS.putAll(defaults);
        }
    }

    @Test
    void emotesRunOnlyWhenNoneIsPlaying() {
        TestGame.join();
        assertTrue(EmotecraftAPI.canPlayEmote());
        TestGame.local.playEmote(TestGame.anim("wave", 0, 5));
        // stopEmote clears the local emote so later tests start with nothing playing.
        assertFalse(EmotecraftAPI.canPlayEmote());
        TestGame.local.stopEmote();
    }
}

package com.velradex.emotecontroller;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;

import server.GameServer;

/** The host's part for tests: one client for the JVM (its creation runs the mod's entrypoint), a fresh server per join. */
public final class TestGame {
    /**
     * An existing client is reused, and a new one is made only when there is none, so the
     * entrypoint runs once per JVM.
     */
    public static final class_310 CLIENT = class_310.method_1551() != null ? class_310.method_1551() : new class_310();
    public static GameServer server;
    public static class_746 local;

    private TestGame() {}

    /** Leaves any server, then joins a fresh one with a fresh local player. */
    public static class_746 join() {
        // Disconnecting first lets the cleanup run before a new server replaces the old one.
        if (CLIENT.method_1562() != null) CLIENT.disconnect();
        server = new GameServer();
        class_638 world = new class_638();
        local = new class_746(world, new GameProfile(UUID.randomUUID(), "local"));
        CLIENT.joinWorld(world, local, server.connection());
        return local;
    }

    /** Another player's entity loads into the world. */
    public static class_742 loadOther() {
        class_742 other = new class_742(CLIENT.field_1687, new GameProfile(UUID.randomUUID(), "other"));
        CLIENT.field_1687.addEntity(other);
        return other;
    }

    /** Runs client ticks, then waits for the tasks they and the network gave the client thread. */
    public static void tick(int ticks) {
        // Tasks are awaited once, after all ticks have run.
        for (int i = 0; i < ticks; i++) CLIENT.method_1574();
        CLIENT.awaitTasks();
    }

    /** A looping animation named {@code name} that holds the body pitch at {@code pitch}. */
    public static KeyframeAnimation anim(String name, float pitch, int length) {
        KeyframeAnimation.AnimationBuilder b = new KeyframeAnimation.AnimationBuilder();
        b.name = name;
        b.endTick = length;
        b.isLoop = true;
        // The same pitch at tick 0 and at the end keeps the pose constant through every loop.
        b.body.addKeyFrame("pitch", 0, pitch, Ease.LINEAR);
        b.body.addKeyFrame("pitch", length, pitch, Ease.LINEAR);
        return b.build();
    }
}

// Stand-in for Minecraft's MinecraftClient (class_310): the client the mod talks to. Creating it calls the
// `client` entrypoints of the fabric.mod.json files on the class path, as Fabric Loader does at that point. Tasks
// given to execute run on its own thread; a failing task is logged and the client goes on, as the game does.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_310 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static class_310 instance;

    private Thread thread;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        thread = new Thread(r, "Render thread");
        thread.setDaemon(true);
        return thread;
    });
    private class_634 networkHandler;

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** currentScreen */
    public class_437 field_1755;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** keyboard */
    public final class_309 field_1774 = new class_309();
    public class_3300 resourceManager = new class_3300();
    public final class_340 debugHud = new class_340();
    public final class_759 heldItemRenderer = new class_759();
    public final class_898 entityRenderDispatcher = new class_898(heldItemRenderer);
    public final class_918 itemRenderer = new class_918();
    public int width = 427, height = 240;

    public class_310() {
        instance = this;
        try {
            Enumeration<URL> mods = getClass().getClassLoader().getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                try (InputStreamReader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has("client")) continue;
                    for (JsonElement name : entrypoints.getAsJsonArray("client"))
                        ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not run the client entrypoints", e);
        }
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
            return;
        }
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                LOGGER.error("Error executing task on Render thread", t);
            }
        });
    }

    /** Waits until every task given so far has run. */
    public void awaitTasks() {
        try {
            executor.submit(() -> {}).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** getResourceManager */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** getDebugHud */
    public class_340 method_53526() {
        return debugHud;
    }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** getItemRenderer */
    public class_918 method_1480() {
        return itemRenderer;
    }

    /** getNetworkHandler */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** setScreen: the new screen is laid out at once */
    public void method_1507(class_437 screen) {
        // Null leaves no screen open here; Minecraft instead opens the title screen when no world
        // is loaded.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    /** tick: the world's entities, then Fabric's end-of-tick listeners */
    public void method_1574() {
        if (field_1687 != null) field_1687.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One HUD frame: Fabric's HUD callbacks, then the open screen. */
    public class_332 renderHud(float tickDelta) {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, ignoreFreeze -> tickDelta);
        if (field_1755 != null) field_1755.method_25394(context, 0, 0, tickDelta);
        return context;
    }

    /** Joins a server: the connection is ready, then the local player's entity loads. */
    public void joinWorld(class_638 world, class_746 player, PacketSender toServer) {
        networkHandler = new class_634(toServer);
        field_1687 = world;
        field_1724 = player;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, toServer, this);
        world.addEntity(player);
    }

    /** Leaves the server: the world unloads every entity still in it, then the connection closes. */
    public void disconnect() {
        for (class_1297 entity : field_1687.entities()) field_1687.removeEntity(entity);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        networkHandler = null;
        field_1687 = null;
        field_1724 = null;
    }
}

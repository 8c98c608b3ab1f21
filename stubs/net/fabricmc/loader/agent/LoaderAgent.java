// Stands in for Fabric Loader's launcher: a Java agent that weaves the mods' mixins with the real
// Mixin library before Minecraft's classes are loaded, as Knot does in the game.
package net.fabricmc.loader.agent;

import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Started with {@code -javaagent:}; Mixin and the game's classes stay on the class path. Adds the
 * mixin configs named by every fabric.mod.json on the class path, and weaves each class under
 * {@code net/minecraft/} and the mod's mixin package as it loads. Any failure prints its message and
 * stops the JVM: the JVM would otherwise swallow an exception thrown from a class file transformer.
 */
public final class LoaderAgent {

    private static final String MINECRAFT_PACKAGE = "net/minecraft/";
    private static final String MIXIN_PACKAGE = "com/velradex/emotecontroller/mixin/";

    /** The process's own error stream, kept before a test runner replaces System.err. */
    private static final PrintStream STDERR = System.err;

    private LoaderAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        // Mixin logs INFO to System.out; during premain that goes to stderr, since a test runner's
        // channel on stdout is not ready yet.
        PrintStream out = System.out;
        System.setOut(System.err);
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (String config : mixinConfigs()) {
                Mixins.addConfiguration(config); // throws if the config is missing or unreadable
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            inst.addTransformer(new Weaver(AgentMixinService.transformer()));
        } catch (Throwable t) {
            fail("starting Mixin failed", t);
        } finally {
            System.setOut(out);
        }
    }

    /** The configs in the "mixins" array of each fabric.mod.json, as strings or {"config": …}. */
    private static List<String> mixinConfigs() throws Exception {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> mods = ClassLoader.getSystemResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            URL mod = mods.nextElement();
            try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (!json.has("mixins")) {
                    continue;
                }
                for (JsonElement entry : json.getAsJsonArray("mixins")) {
                    if (!entry.isJsonObject()) {
                        configs.add(entry.getAsString());
                        continue;
                    }
                    JsonObject object = entry.getAsJsonObject();
                    JsonElement environment = object.get("environment");
                    if (environment == null || !environment.getAsString().equals("server")) {
                        configs.add(object.get("config").getAsString());
                    }
                }
            } catch (RuntimeException e) {
                throw new IllegalStateException("cannot read the mixins of " + mod, e);
            }
        }
        return configs;
    }

    /** Prints what failed to the process's stderr (and the current System.err) and halts. */
    static void fail(String what, Throwable t) {
        for (PrintStream err : STDERR == System.err ? List.of(STDERR) : List.of(STDERR, System.err)) {
            err.println("[Fabric Loader agent] " + what + ": " + t);
            t.printStackTrace(err);
            err.flush();
        }
        Runtime.getRuntime().halt(1);
    }

    private static final class Weaver implements ClassFileTransformer {

        private final IMixinTransformer transformer;

        Weaver(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                byte[] bytes) {
            // Only Minecraft and the mod's mixin classes are woven here; Knot passes every class
            // it loads through Mixin.
            if (name == null || redefined != null
                    || !(name.startsWith(MINECRAFT_PACKAGE) || name.startsWith(MIXIN_PACKAGE))) {
                return null;
            }
            try {
                byte[] woven = transformer.transformClass(MixinEnvironment.getCurrentEnvironment(),
                        name.replace('/', '.'), bytes);
                return woven == bytes ? null : woven;
            } catch (Throwable t) {
                fail("weaving " + name.replace('/', '.') + " failed", t);
                return null;
            }
        }
    }
}

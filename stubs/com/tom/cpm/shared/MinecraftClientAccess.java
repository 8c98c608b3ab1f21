// Stand-in for Custom Player Models' client access, the entry point CpmBridge finds by reflection.
package com.tom.cpm.shared;

import com.tom.cpm.shared.config.Player;
import com.tom.cpm.shared.definition.ModelDefinitionLoader;

import net.minecraft.class_310;

public final class MinecraftClientAccess {
    private static final MinecraftClientAccess INSTANCE = new MinecraftClientAccess();
    private final ModelDefinitionLoader loader = new ModelDefinitionLoader();

    public static MinecraftClientAccess get() {
        return INSTANCE;
    }

    public Player getCurrentClientPlayer() {
        return loader.loadPlayer(class_310.method_1551().field_1724, "player");
    }

    public ModelDefinitionLoader getDefinitionLoader() {
        return loader;
    }
}

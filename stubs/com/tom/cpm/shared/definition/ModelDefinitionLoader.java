// Stand-in for Custom Player Models' ModelDefinitionLoader: the models the host or a test gave to players.
package com.tom.cpm.shared.definition;

import com.tom.cpm.shared.config.Player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;

public class ModelDefinitionLoader {
    private static final Map<UUID, ModelDefinition> MODELS = new ConcurrentHashMap<>();

    /** Gives the player a model that renders or not; null takes it away. */
    public static void setModel(UUID player, Boolean renders) {
        if (renders == null) MODELS.remove(player);
        else MODELS.put(player, new ModelDefinition(renders));
    }

    public Player loadPlayer(Object player, String key) {
        if (!(player instanceof class_1297 entity)) return null;
        return new Player(MODELS.get(entity.method_5667()));
    }
}

// Stand-in for Minecraft's ClientWorld (class_638): the loaded entities. Adding and removing one fires Fabric's
// client entity load and unload events, as Fabric's hooks do in the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;

public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entities = new ConcurrentHashMap<>();

    public void addEntity(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    public void removeEntity(class_1297 entity) {
        if (entities.remove(entity.method_5628()) != null)
            ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }

    public List<class_1297> entities() {
        return new ArrayList<>(entities.values());
    }

    public void tickEntities() {
        for (class_1297 entity : entities.values()) entity.method_5773();
    }

    /** getPlayers */
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities.values())
            if (entity instanceof class_742 player) players.add(player);
        return players;
    }
}

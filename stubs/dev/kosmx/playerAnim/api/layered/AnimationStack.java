// Stand-in for playerAnimator's AnimationStack: a player's animation layers ordered by priority, ticked with
// the player.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnimationStack {
    private final List<Integer> priorities = new ArrayList<>();
    private final List<IAnimation> layers = new ArrayList<>();

    /** Adds a layer after every layer of lower or equal priority. */
    public void addAnimLayer(int priority, IAnimation layer) {
        Objects.requireNonNull(layer, "layer");
        int i = 0;
        while (i < priorities.size() && priorities.get(i) <= priority) i++;
        priorities.add(i, priority);
        layers.add(i, layer);
    }

    /** The layers, lowest priority first. */
    public List<IAnimation> getLayers() {
        return List.copyOf(layers);
    }

    /** Ticks every layer, active or not. */
    public void tick() {
        for (IAnimation layer : List.copyOf(layers))
            layer.tick();
    }
}

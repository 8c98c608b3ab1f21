// Stand-in for playerAnimator's AnimationStack: a player's animation layers ordered by priority.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Transforms go through the active layers from the lowest priority to the highest, each getting the
 * result of the one below, so a higher priority layer has the last word.
 */
public class AnimationStack implements IAnimation {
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

    @Override
    public boolean isActive() {
        for (IAnimation layer : layers)
            if (layer.isActive()) return true;
        return false;
    }

    /** Ticks every layer, active or not. */
    @Override
    public void tick() {
        for (IAnimation layer : List.copyOf(layers))
            layer.tick();
    }

    @Override
    public void setupAnim(float tickDelta) {
        for (IAnimation layer : List.copyOf(layers))
            if (layer.isActive()) layer.setupAnim(tickDelta);
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        Vec3f result = value;
        for (IAnimation layer : List.copyOf(layers))
            if (layer.isActive()) result = layer.get3DTransform(modelName, type, tickDelta, result);
        return result;
    }
}

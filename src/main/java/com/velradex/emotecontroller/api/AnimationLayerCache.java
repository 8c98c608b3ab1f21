package com.velradex.emotecontroller.api;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cache for animation layers per entity
 */
public final class AnimationLayerCache {
    
    /**
     * Concurrent map because layers are registered, read and removed from different event and
     * render paths; the entries are keyed by the entity's numeric id.
     */
    private static final ConcurrentHashMap<Integer, ModifierLayer<IAnimation>> layers = new ConcurrentHashMap<>();
    
    /**
     * Register animation layer for entity
     */
    public static void register(int entityId, @NotNull ModifierLayer<IAnimation> layer) {
        layers.put(entityId, layer);
    }
    
    /**
     * Remove animation layer for entity
     */
    public static void remove(int entityId) {
        layers.remove(entityId);
    }
    
    /**
     * Get transform for entity bone
     */
    @NotNull
    public static Vec3f getTransform(int entityId, @NotNull String boneName, @NotNull TransformType type, 
                                     float tickDelta, @NotNull Vec3f defaultValue) {
        ModifierLayer<IAnimation> layer = layers.get(entityId);
        // An inactive or empty layer returns the caller's default unchanged, so callers can pass
        // their rest pose and always get a usable value.
        if (layer == null || layer.getAnimation() == null || !layer.isActive()) {
            return defaultValue;
        }
        
        return layer.get3DTransform(boneName, type, tickDelta, defaultValue);
    }
    
    /**
     * Check if entity has active animation
     */
    public static boolean isAnimationActive(int entityId) {
        ModifierLayer<IAnimation> layer = layers.get(entityId);
        // Unlike getTransform, this separates "no layer" from "layer present but paused":
        // hasAnimation can be true while this returns false.
        if (layer == null || layer.getAnimation() == null) {
            return false;
        }
        return layer.isActive();
    }
    
    /**
     * Check if entity has any animation loaded (active or not)
     */
    public static boolean hasAnimation(int entityId) {
        ModifierLayer<IAnimation> layer = layers.get(entityId);
        return layer != null && layer.getAnimation() != null;
    }

    /**
     * Pose-bend offsets contributed by the currently active animation. Returns
     * {x, y} after summing PlayerAnim's torso and body BEND transforms.
     * Returns null when there's no active animation or both sums are zero.
     */
    public static float @Nullable [] getCombinedBodyBend(int entityId, float tickDelta) {
        ModifierLayer<IAnimation> layer = layers.get(entityId);
        if (layer == null || layer.getAnimation() == null || !layer.isActive()) return null;
        @NotNull Vec3f torso = layer.get3DTransform("torso", TransformType.BEND, tickDelta, Vec3f.ZERO);
        @NotNull Vec3f body = layer.get3DTransform("body", TransformType.BEND, tickDelta, Vec3f.ZERO);
        // Torso and body bends are added, so an animation driving both bones gets their sum; for
        // example a torso X of 0.5 and a body X of 0.25 give 0.75.
        float axisDir = torso.getX() + body.getX();
        float bendAmount = torso.getY() + body.getY();
        // Exact zero on both axes means no bend, and null lets the caller skip the bend work
        // altogether.
        if (axisDir == 0f && bendAmount == 0f) return null;
        return new float[] { axisDir, bendAmount };
    }
}

// Stand-in for playerAnimator's KeyframeAnimationPlayer: plays a KeyframeAnimation tick by tick.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.List;
import java.util.Objects;

/**
 * Starts at beginTick and advances one tick per tick(). A loop goes back to returnTick on reaching
 * endTick and stays active; otherwise it is active up to and including stopTick, then inactive.
 * Between keyframes each axis is interpolated over (tick + tickDelta); before the first keyframe or
 * after the last it holds that keyframe. A disabled part, an axis without keyframes, or an inactive
 * player leaves {@code value} unchanged.
 */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        this.data = Objects.requireNonNull(data, "data");
        this.currentTick = data.beginTick;
    }

    public KeyframeAnimation getData() {
        return data;
    }

    @Override
    public boolean isActive() {
        return data.isLoop || currentTick <= data.stopTick;
    }

    @Override
    public void tick() {
        if (!isActive()) return;
        currentTick++;
        if (data.isLoop && currentTick >= data.endTick) currentTick = data.returnTick;
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        if (!isActive()) return value;
        KeyframeAnimation.Part part = data.getPart(modelName);
        if (part == null || !part.isEnabled()) return value;
        float time = currentTick + tickDelta;
        if (data.isLoop && time >= data.endTick) {
            int period = data.endTick - data.returnTick;
            time = period > 0 ? data.returnTick + (time - data.endTick) % period : data.endTick;
        }
        switch (type) {
            case POSITION:
                return new Vec3f(axis(part, "x", time, value.getX()), axis(part, "y", time, value.getY()), axis(part, "z", time, value.getZ()));
            case ROTATION:
                return new Vec3f(axis(part, "pitch", time, value.getX()), axis(part, "yaw", time, value.getY()), axis(part, "roll", time, value.getZ()));
            case BEND:
                return new Vec3f(axis(part, "axis", time, value.getX()), axis(part, "bend", time, value.getY()), value.getZ());
            default:
                return value;
        }
    }

    private static float axis(KeyframeAnimation.Part part, String axis, float time, float fallback) {
        List<KeyframeAnimation.KeyFrame> frames = part.getKeyFrames(axis);
        if (frames.isEmpty()) return fallback;
        KeyframeAnimation.KeyFrame first = frames.get(0);
        if (time <= first.tick) return first.value;
        for (int i = 1; i < frames.size(); i++) {
            KeyframeAnimation.KeyFrame a = frames.get(i - 1);
            KeyframeAnimation.KeyFrame b = frames.get(i);
            if (time < b.tick) {
                float f = (time - a.tick) / (b.tick - a.tick);
                return a.value + (b.value - a.value) * b.ease.apply(f);
            }
        }
        return frames.get(frames.size() - 1).value;
    }

    @Override
    public String toString() {
        return "KeyframeAnimationPlayer{" + data + " at " + currentTick + "}";
    }
}

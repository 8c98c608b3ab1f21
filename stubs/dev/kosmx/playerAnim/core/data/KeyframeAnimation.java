// Stand-in for playerAnimator's KeyframeAnimation: an immutable emote with keyframes per part and axis.
package dev.kosmx.playerAnim.core.data;

import dev.kosmx.playerAnim.core.util.Ease;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class KeyframeAnimation {
    public static final List<String> PART_NAMES = List.of("head", "torso", "body", "rightArm", "leftArm", "rightLeg", "leftLeg");
    public static final List<String> AXES = List.of("x", "y", "z", "pitch", "yaw", "roll", "bend", "axis");

    /** Name from the emote file, or null. */
    public final String name;
    public final int beginTick;
    public final int endTick;
    /** Never below endTick. */
    public final int stopTick;
    public final int returnTick;
    public final boolean isLoop;

    private final Map<String, Part> parts = new LinkedHashMap<>();

    private KeyframeAnimation(AnimationBuilder b) {
        if (b.endTick < b.beginTick)
            throw new IllegalArgumentException("endTick " + b.endTick + " is before beginTick " + b.beginTick);
        if (b.isLoop && (b.returnTick < b.beginTick || b.returnTick > b.endTick))
            throw new IllegalArgumentException("returnTick " + b.returnTick + " is outside " + b.beginTick + ".." + b.endTick);
        this.name = b.name;
        this.beginTick = b.beginTick;
        this.endTick = b.endTick;
        this.stopTick = Math.max(b.stopTick, b.endTick);
        this.returnTick = b.returnTick;
        this.isLoop = b.isLoop;
        for (String partName : PART_NAMES)
            parts.put(partName, b.getPart(partName).copy(true));
    }

    /** The part with that name (read only), or null for an unknown name. */
    public Part getPart(String partName) {
        return parts.get(partName);
    }

    /** A builder holding a copy of this animation. */
    public AnimationBuilder mutableCopy() {
        AnimationBuilder b = new AnimationBuilder();
        b.name = name;
        b.beginTick = beginTick;
        b.endTick = endTick;
        b.stopTick = stopTick;
        b.returnTick = returnTick;
        b.isLoop = isLoop;
        for (String partName : PART_NAMES)
            b.getPart(partName).copyFrom(parts.get(partName));
        return b;
    }

    @Override
    public String toString() {
        return "KeyframeAnimation{" + name + ", ticks " + beginTick + ".." + endTick + ", stop " + stopTick
                + (isLoop ? ", loop from " + returnTick : "") + "}";
    }

    /** One keyframe of one axis: at {@code tick} the axis reaches {@code value}, eased in by {@code ease}. */
    public static final class KeyFrame {
        public final int tick;
        public final float value;
        public final Ease ease;

        public KeyFrame(int tick, float value, Ease ease) {
            this.tick = tick;
            this.value = value;
            this.ease = ease == null ? Ease.LINEAR : ease;
        }

        @Override
        public String toString() {
            return tick + ":" + value;
        }
    }

    /** A body part: its enabled flag and its keyframes per axis, sorted by tick. */
    public static final class Part {
        private final String name;
        private final Map<String, List<KeyFrame>> axes = new LinkedHashMap<>();
        private boolean enabled = true;
        private boolean frozen;

        Part(String name) {
            this.name = name;
            for (String axis : AXES)
                axes.put(axis, new ArrayList<>());
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            checkMutable();
            this.enabled = enabled;
        }

        /** Adds a keyframe, keeping the axis sorted by tick; a keyframe at the same tick is replaced. */
        public void addKeyFrame(String axis, int tick, float value, Ease ease) {
            checkMutable();
            List<KeyFrame> list = axes.get(axis);
            if (list == null)
                throw new IllegalArgumentException("unknown axis '" + axis + "' on part " + name);
            int i = 0;
            while (i < list.size() && list.get(i).tick < tick) i++;
            KeyFrame frame = new KeyFrame(tick, value, ease);
            if (i < list.size() && list.get(i).tick == tick) list.set(i, frame);
            else list.add(i, frame);
        }

        /** The keyframes of an axis, sorted by tick (empty for an axis with none or an unknown axis). */
        public List<KeyFrame> getKeyFrames(String axis) {
            List<KeyFrame> list = axes.get(axis);
            return list == null ? List.of() : Collections.unmodifiableList(list);
        }

        private void checkMutable() {
            if (frozen) throw new IllegalStateException("part " + name + " belongs to a built animation; use mutableCopy()");
        }

        private void copyFrom(Part other) {
            enabled = other.enabled;
            for (String axis : AXES) {
                axes.get(axis).clear();
                axes.get(axis).addAll(other.axes.get(axis));
            }
        }

        private Part copy(boolean frozen) {
            Part p = new Part(name);
            p.copyFrom(this);
            p.frozen = frozen;
            return p;
        }
    }

    /** Mutable form of an animation; {@link #build()} makes an independent KeyframeAnimation. */
    public static final class AnimationBuilder {
        public String name;
        public int beginTick;
        public int endTick;
        public int stopTick;
        public int returnTick;
        public boolean isLoop;

        public final Part head = new Part("head");
        public final Part torso = new Part("torso");
        public final Part body = new Part("body");
        public final Part rightArm = new Part("rightArm");
        public final Part leftArm = new Part("leftArm");
        public final Part rightLeg = new Part("rightLeg");
        public final Part leftLeg = new Part("leftLeg");

        /** The part with that name, or null for an unknown name. */
        public Part getPart(String partName) {
            switch (partName) {
                case "head": return head;
                case "torso": return torso;
                case "body": return body;
                case "rightArm": return rightArm;
                case "leftArm": return leftArm;
                case "rightLeg": return rightLeg;
                case "leftLeg": return leftLeg;
                default: return null;
            }
        }

        /** Throws IllegalArgumentException when endTick is before beginTick, or a loop's returnTick is outside them. */
        public KeyframeAnimation build() {
            return new KeyframeAnimation(this);
        }
    }
}

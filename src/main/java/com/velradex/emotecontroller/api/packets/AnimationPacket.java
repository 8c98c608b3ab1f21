package com.velradex.emotecontroller.api.packets;

import com.velradex.emotecontroller.api.AnimationType;

import java.util.Locale;

import lombok.Getter;

/**
 * One animation choice of a player: its type, the chosen name and the server's version of it.
 */
@Getter
public class AnimationPacket {
    private AnimationType type;
    private String name;
    /**
     * The constructor leaves this at 0.
     */
    private long version;

    public AnimationPacket(AnimationType type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * The key under which the animation is stored in EmotecraftAPI.ANIMATIONS, e.g. "walk_sad".
     */
    public String getAnimation() {
        // Concatenation turns a null name into "walk_null"; a null type throws
        // NullPointerException.
        return type.name().toLowerCase(Locale.ROOT) + "_" + name;
    }
}

package com.velradex.emotecontroller.api.packets;

import java.util.UUID;

import lombok.Getter;

/**
 * A player's animation choice as the server sends it, read from JSON by Gson.
 */
@Getter
public class PlayerAnimationPacket {
    /**
     * No constructor sets these, so a field missing from the JSON stays null.
     */
    private UUID uuid;
    private AnimationPacket animationPacket;
}

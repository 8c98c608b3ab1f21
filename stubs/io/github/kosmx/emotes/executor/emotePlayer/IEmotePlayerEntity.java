// Stand-in for Emotecraft's IEmotePlayerEntity: a player that can play an emote; the stand-in keeps the state.
package io.github.kosmx.emotes.executor.emotePlayer;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import io.github.kosmx.emotes.main.mixinFunctions.IPlayerEntity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every method has a body, so a player class only needs to declare the interface. An emote plays
 * from playEmote until stopEmote (or another playEmote); nothing here ends it on its own.
 */
public interface IEmotePlayerEntity extends IPlayerEntity {
    /** Starts (or replaces) this player's emote; null stops it. */
    default void playEmote(KeyframeAnimation emote) {
        if (emote == null) EmoteState.PLAYING.remove(this);
        else EmoteState.PLAYING.put(this, emote);
    }

    default void stopEmote() {
        EmoteState.PLAYING.remove(this);
    }

    @Override
    default boolean isPlayingEmote() {
        return EmoteState.PLAYING.containsKey(this);
    }
}

/** The emote each player is playing; weak keys, so a dropped player takes its entry with it. */
final class EmoteState {
    static final Map<IEmotePlayerEntity, KeyframeAnimation> PLAYING = Collections.synchronizedMap(new WeakHashMap<>());

    private EmoteState() {
    }
}

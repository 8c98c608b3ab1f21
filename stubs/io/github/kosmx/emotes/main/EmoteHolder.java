// Stand-in for Emotecraft's EmoteHolder: here only the check whether a player may start an emote.
package io.github.kosmx.emotes.main;

import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;

public final class EmoteHolder {
    private EmoteHolder() {
    }

    /** True when there is a player (not null) and it is not already playing an emote. */
    public static boolean canRunEmote(IEmotePlayerEntity player) {
        return player != null && !player.isPlayingEmote();
    }
}

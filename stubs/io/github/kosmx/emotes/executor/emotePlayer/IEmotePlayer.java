// Stand-in for Emotecraft's IEmotePlayer: marker for an emote player (used only as a type bound).
package io.github.kosmx.emotes.executor.emotePlayer;

public interface IEmotePlayer {
}

// Stand-in for Emotecraft's IPlayerEntity: what Emotecraft adds to every player.
package io.github.kosmx.emotes.main.mixinFunctions;

public interface IPlayerEntity {
    boolean isPlayingEmote();
}

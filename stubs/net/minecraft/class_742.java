// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742). It must not declare method_5773: the mod's
// mixin adds it. Emotecraft's emote state comes with IEmotePlayerEntity, as Emotecraft's mixin adds it in play.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;

public class class_742 extends class_1657 implements IEmotePlayerEntity {
    public class_742(class_638 world, GameProfile profile) {
        // The game starts at the world's spawn position and angle; here, origin and 0.
        super(world, class_2338.field_10980, 0.0F, profile);
    }
}

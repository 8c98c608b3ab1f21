/*
 * Hooks the start of jump() on class_1309 so that a class_742 entity implementing
 * AttackAnimationPlayer starts the JUMP animation. Nothing happens while the entity is playing an
 * emote.
 */
package com.velradex.emotecontroller.mixin;

import com.velradex.emotecontroller.api.AnimationType;
import com.velradex.emotecontroller.ext.AttackAnimationPlayer;

import io.github.kosmx.emotes.main.mixinFunctions.IPlayerEntity;

import net.minecraft.class_1309;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class JumpTriggerMixin {

	@Inject(method = "jump()V", at = @At("HEAD"))
	private void votiveemotes$onJump(CallbackInfo ci) {
		if (!((Object) this instanceof class_742 rawPlayer)) {
			return;
		}
		// A playing emote takes precedence, so no jump animation starts over it.
		if (((IPlayerEntity) rawPlayer).isPlayingEmote()) {
			return;
		}
		if (rawPlayer instanceof AttackAnimationPlayer clientPlayer) {
			clientPlayer.votiveemotes$playJumpAnimation(AnimationType.JUMP);
		}
	}

}

/*
 * Hooks the start of swingHand on class_1309 so that a class_742 entity implementing
 * AttackAnimationPlayer starts the ATTACK animation. Nothing starts if a swing is already running
 * or an emote is playing.
 */
package com.velradex.emotecontroller.mixin;

import com.velradex.emotecontroller.api.AnimationType;
import com.velradex.emotecontroller.ext.AttackAnimationPlayer;

import io.github.kosmx.emotes.main.mixinFunctions.IPlayerEntity;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class SwingHandAttackMixin {

	@Inject(method = "swingHand(Lnet/minecraft/util/Hand;Z)V", at = @At("HEAD"))
	private void votiveemotes$onSwingHand(class_1268 hand, boolean fromServerPlayer, CallbackInfo ci) {
		if (!((Object) this instanceof class_742 rawPlayer)) {
			return;
		}
		// A swing is already in progress
		if (rawPlayer.field_6279 >= 0 && rawPlayer.field_6252) {
			return;
		}
		// A playing emote takes precedence over the attack animation.
		if (((IPlayerEntity) rawPlayer).isPlayingEmote()) {
			return;
		}
		// Entities that do not implement AttackAnimationPlayer pass through unchanged.
		if (rawPlayer instanceof AttackAnimationPlayer clientPlayer) {
			clientPlayer.votiveemotes$playAttackAnimation(AnimationType.ATTACK);
		}
	}

}

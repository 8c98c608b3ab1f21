/*
 * Runs at the tail of setupTransforms on class_922 and adds one more rotation, of -pitch degrees,
 * to the matrix stack. This applies to class_742 entities where method_5681 is true. Entities
 * flagged by CpmBridge or EmotecraftAPI.isDisableOthers are left alone.
 */
package com.velradex.emotecontroller.mixin;

import com.velradex.emotecontroller.api.CpmBridge;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.ext.AttackAnimationPlayer;

import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_922.class)
public abstract class WaterPitchRotationMixin {

	@Inject(method = "setupTransforms(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/client/util/math/MatrixStack;FFFF)V", at = @At("TAIL"))
	private void votiveemotes$pitchInWaterOrFly(class_1309 entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta, float scale, CallbackInfo ci) {
		if (!(entity instanceof class_742 clientPlayer)) {
			return;
		}
		if (CpmBridge.hasCpmModel(clientPlayer.method_5667())) {
			return;
		}
		if (EmotecraftAPI.isDisableOthers(clientPlayer.method_5667())) {
			return;
		}
		if (!clientPlayer.method_5681()) {
			return;
		}
		float pitch;
		// An AttackAnimationPlayer supplies its own lagged pitch. Any other entity blends
		// field_6004 toward method_36455 by tickDelta.
		if (entity instanceof AttackAnimationPlayer player) {
			pitch = player.votiveemotes$getLaggedPitch(tickDelta);
		} else {
			pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455());
		}
		// Because this runs at the tail, the rotation is applied after every transform the
		// original method pushed. A pitch of 30 rotates by -30 degrees about
		// class_7833.field_40714.
		matrices.method_22907(class_7833.field_40714.rotationDegrees(-pitch));
	}

}

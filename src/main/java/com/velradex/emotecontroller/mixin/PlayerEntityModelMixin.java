/*
 * Runs after setAngles on class_591. ProceduralEating is applied to every entity not flagged by
 * CpmBridge. Vanilla AttackAnimationPlayer entities stop there. For the rest, the body is turned
 * against the clamped head yaw and bent by head pitch, and the head is counter-rotated by the
 * compensation factors. The head pitch ends clamped to ±MAX_HEAD_PITCH.
 */
package com.velradex.emotecontroller.mixin;

import com.velradex.emotecontroller.api.CpmBridge;
import com.velradex.emotecontroller.debug.MixinDiagnostics;
import com.velradex.emotecontroller.debug.RotationDebugTuning;
import com.velradex.emotecontroller.ext.AttackAnimationPlayer;
import com.velradex.emotecontroller.modifiers.ProceduralEating;

import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_591.class, priority = 2000)
public abstract class PlayerEntityModelMixin {

	private static final float DEG = (float) (Math.PI / 180f);

	@Inject(method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("RETURN"))
	private void votiveemotes$applyMixinChannelAfterLibOverwrote(class_1309 entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
		if (entity instanceof class_742 clientPlayer
				&& CpmBridge.hasCpmModel(clientPlayer.method_5667())) {
			return;
		}
		class_591<?> self = (class_591<?>)(Object) this;
		ProceduralEating.apply(self, entity, animationProgress);
		// Vanilla players get only the eating adjustment; the body-follow deltas below never apply
		// to them.
		if (entity instanceof AttackAnimationPlayer player && !player.votiveemotes$hasCustomBaseAnimation()) {
			return;
		}

		// With headYaw 40, MAX_YAW 60 and BODY_FOLLOW 0.5, relYawRad is about 0.698, so
		// bodyYawDelta is about -0.349. The head yaw then gains 0.349 times HEAD_COMPENSATE_YAW.
		float relYawRad = class_3532.method_15363(headYaw, -RotationDebugTuning.MAX_YAW, RotationDebugTuning.MAX_YAW) * DEG;
		float bodyYawDelta = -relYawRad * RotationDebugTuning.BODY_FOLLOW;
		float bodyPitchDelta = class_3532.method_15363(headPitch * DEG * RotationDebugTuning.BODY_BEND, -RotationDebugTuning.MAX_BEND, RotationDebugTuning.MAX_BEND);

		class_630 body = self.field_3391;
		class_630 head = self.field_3398;

		MixinDiagnostics.postLibBodyYawBefore = body.field_3675;
		// Clear the body rotation while the hand is swinging
		if (entity instanceof class_742 clientPlayer && (clientPlayer.field_6252 && clientPlayer.field_6279 >= 0)) {
			body.field_3675 = 0f;
			body.field_3654 = 0f;
			body.field_3674 = 0f;
		}

		// The deltas are added to whatever rotation is left, which is zero during a swing.
		body.field_3675 += bodyYawDelta;
		MixinDiagnostics.postLibBodyYawAfter = body.field_3675;
		body.field_3654 += bodyPitchDelta;
		head.field_3675 -= bodyYawDelta * RotationDebugTuning.HEAD_COMPENSATE_YAW;
		head.field_3654 -= bodyPitchDelta * RotationDebugTuning.HEAD_COMPENSATE_PITCH;
		float maxHeadPitchRad = RotationDebugTuning.MAX_HEAD_PITCH * DEG;
		head.field_3654 = class_3532.method_15363(head.field_3654, -maxHeadPitchRad, maxHeadPitchRad);
	}

}

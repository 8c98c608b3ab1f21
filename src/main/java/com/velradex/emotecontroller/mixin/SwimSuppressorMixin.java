/*
 * Two mixins nested in one holder class hook isInSwimmingPose and getLeaningPitch at HEAD. For
 * class_742 entities where method_5816 is true, they force false and 0.0f. Entities flagged by
 * CpmBridge or by EmotecraftAPI.isDisableOthers keep the normal result.
 */
package com.velradex.emotecontroller.mixin;

import com.velradex.emotecontroller.api.CpmBridge;
import com.velradex.emotecontroller.api.EmotecraftAPI;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class SwimSuppressorMixin {

	@Mixin(class_1297.class)
	public abstract static class EntitySwimPose {

		@Inject(method = "isInSwimmingPose", at = @At("HEAD"), cancellable = true)
		private void votiveemotes$noSwimPose(CallbackInfoReturnable<Boolean> cir) {
			if (!((Object) this instanceof class_742 clientPlayer)) return;
			if (CpmBridge.hasCpmModel(clientPlayer.method_5667())) return;
			if (EmotecraftAPI.isDisableOthers(clientPlayer.method_5667())) return;
			if (!clientPlayer.method_5816()) return;
			// Setting the return value at HEAD cancels the original method body, so the caller
			// receives false.
			cir.setReturnValue(false);
		}

	}

	@Mixin(class_1309.class)
	public abstract static class LivingLeaningPitch {

		@Inject(method = "getLeaningPitch", at = @At("HEAD"), cancellable = true)
		private void votiveemotes$noLeaningPitch(float tickDelta, CallbackInfoReturnable<Float> cir) {
			if (!((Object) this instanceof class_742 clientPlayer)) return;
			if (CpmBridge.hasCpmModel(clientPlayer.method_5667())) return;
			if (EmotecraftAPI.isDisableOthers(clientPlayer.method_5667())) return;
			if (!clientPlayer.method_5816()) return;
			// The original method body is skipped here as well, so the leaning pitch returned is
			// 0.0f.
			cir.setReturnValue(0.0f);
		}

	}

}

/*
 * Before class_970's render runs, re-poses that renderer's context model using the render call's
 * own arguments, for a class_742 for which CpmBridge.hasCpmModel is true. Other entities, and
 * context models that are not class_572, are left as they are.
 */
package com.velradex.emotecontroller.mixin;

import com.velradex.emotecontroller.api.CpmBridge;

import net.minecraft.class_1309;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_742;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_970.class)
public abstract class ArmorFeatureRendererMixin {
    @Inject(method = "render(Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;ILnet/minecraft/entity/LivingEntity;FFFFFF)V", at = @At("HEAD"))
    private void votiveemotes$resyncContextModelForCpm(
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            class_1309 entity,
            float limbAngle,
            float limbDistance,
            float tickDelta,
            float animationProgress,
            float headYaw,
            float headPitch,
            CallbackInfo ci
    ) {
        if (!(entity instanceof class_742 player)) {
            return;
        }

        if (!CpmBridge.hasCpmModel(player.method_5667())) {
            return;
        }

        // The mixin instance is the renderer itself, cast through Object to reach method_17165.
        class_3887<?, ?> featureRenderer = (class_3887<?, ?>) (Object) this;
        class_583<?> contextModel = featureRenderer.method_17165();
        if (contextModel instanceof class_572<?>) {
            @SuppressWarnings("unchecked")
            class_572<class_1309> bipedModel = (class_572<class_1309>) contextModel;
            // Passes the same limb, progress and head values that render received, so the model's
            // pose matches this call before the rest of render uses it.
            bipedModel.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        }
    }
}

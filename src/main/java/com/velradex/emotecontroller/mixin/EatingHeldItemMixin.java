/*
 * Hooks the start of class_989's renderItem and passes its arguments to ProceduralEating.render;
 * when that call returns true the rest of renderItem is cancelled, otherwise the normal path runs
 * unchanged.
 */
package com.velradex.emotecontroller.mixin;

import com.velradex.emotecontroller.modifiers.ProceduralEating;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_759;
import net.minecraft.class_811;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_989.class)
public class EatingHeldItemMixin {
    /**
     * Shadowed renderer handed to ProceduralEating.render, which uses it to draw the stack at the
     * computed pose.
     */
    @Shadow @Final private class_759 field_38901;

    @Inject(method = "renderItem", at = @At("HEAD"), cancellable = true)
    private void eating(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm, class_4587 matrices, class_4597 consumers, int light, CallbackInfo ci) {
        if (ProceduralEating.render(entity, stack, arm, matrices, consumers, light, this.field_38901)) ci.cancel();
    }
}

/*
 * Lets the incoming value pass through for the torso position when player.method_5715() is true.
 * In that case the transform from super is dropped; every other part and case returns the super
 * result.
 */
package com.velradex.emotecontroller.modifiers;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.class_1657;

import org.jetbrains.annotations.NotNull;

public class SneakOffsetModifier extends AbstractModifier {

    private final class_1657 player;

    public SneakOffsetModifier(@NotNull class_1657 player) {
        this.player = player;
    }

    @NotNull
    @Override
    public Vec3f get3DTransform(@NotNull String modelName, @NotNull TransformType type, float tickDelta, @NotNull Vec3f value) {
        @NotNull final Vec3f baseValue = super.get3DTransform(modelName, type, tickDelta, value);

        // Returns value, the input given to this modifier, rather than baseValue. Any change super
        // would make to the torso position is skipped.
        if (this.player.method_5715() && "torso".equals(modelName) && type == TransformType.POSITION)
            return value;

        return baseValue;
    }

    public boolean isActive() {
        return this.getAnim() != null && this.getAnim().isActive();
    }

}

/*
 * Matches a player only when all five flags are false and the vertical velocity is below a fixed
 * negative threshold.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;

public class FallPredicate implements Predicate<class_1657> {
    /**
     * The comparison is strict: a field_1351 of -0.6 passes, while -0.5 and -0.4 do not.
     */
    private static final double FALL_VELOCITY_THRESHOLD = -0.5;

    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        return !playerEntity.method_24828()
                && !playerEntity.method_5681()
                && !playerEntity.method_6128()
                && !playerEntity.method_6101()
                && !playerEntity.method_5765()
                && playerEntity.method_18798().field_1351 < FALL_VELOCITY_THRESHOLD;
    }
}

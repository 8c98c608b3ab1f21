/*
 * Tests a player by returning method_6101() directly, with no further conditions.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;

public class ClimbPredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        return playerEntity.method_6101();
    }
}

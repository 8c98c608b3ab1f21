/*
 * Returns method_5681() unchanged as the test result.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;

public class SwimPredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        return playerEntity.method_5681();
    }
}

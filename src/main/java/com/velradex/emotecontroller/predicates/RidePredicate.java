/*
 * Matches when the entity returned by method_5854() is an instance of class_1496.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1297;
import net.minecraft.class_1496;
import net.minecraft.class_1657;

public class RidePredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        @NonNull
        final class_1297 vehicle = playerEntity.method_5854();

        // Here the instanceof test is the only condition; SitPredicate accepts the opposite case.
        return vehicle instanceof class_1496;
    }
}

/*
 * Matches when method_5765() is true and the vehicle is not a class_1496.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1297;
import net.minecraft.class_1496;
import net.minecraft.class_1657;

public class SitPredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        // Any vehicle type other than class_1496 counts as a match, so the two predicates never
        // both match the same vehicle.
        if (!playerEntity.method_5765())
            return false;

        @NonNull final class_1297 vehicle = playerEntity.method_5854();

        return !(vehicle instanceof class_1496);
    }
}

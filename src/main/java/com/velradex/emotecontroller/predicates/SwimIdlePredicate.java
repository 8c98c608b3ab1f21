package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;

/**
 * All conditions must hold together; the negations keep it from overlapping the other movement
 * predicates.
 */
public class SwimIdlePredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 p) {
        return p.method_5799()
                && !p.method_5681()
                && !p.method_24828()
                && !p.method_6128()
                && !p.method_6101()
                && !p.method_5765();
    }
}

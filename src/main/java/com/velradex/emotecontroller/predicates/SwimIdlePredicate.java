/*
 * Requires method_5799() to be true and five other flags, method_24828 among them, to be false.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;

public class SwimIdlePredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        // Unlike SwimPredicate, this rejects players for whom method_5681() holds, so the two
        // never match together.
        return playerEntity.method_5799()
                && !playerEntity.method_5681()
                && !playerEntity.method_24828()
                && !playerEntity.method_6128()
                && !playerEntity.method_6101()
                && !playerEntity.method_5765();
    }
}

/*
 * Matches solely by comparing method_18376() with class_4050.field_18078; no other player state is
 * checked.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;
import net.minecraft.class_4050;

public class LayPredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        return playerEntity.method_18376() == class_4050.field_18078;
    }
}

/*
 * Matches only when method_24828() is true and each of the seven other flags (method_5715 through
 * method_5765) is false.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;

public class IdlePredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        // Any single true flag among the first seven rejects the player, so this excludes every
        // state that RunPredicate or ShiftPredicate would accept.
        return !playerEntity.method_5715()
                && !playerEntity.method_5624()
                && !playerEntity.method_5681()
                && !playerEntity.method_6128()
                && !playerEntity.method_6101()
                && !playerEntity.method_5782()
                && !playerEntity.method_5765()
                && playerEntity.method_24828();
    }
}

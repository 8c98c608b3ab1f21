/*
 * Matches only when method_18376() equals class_4050.field_18079 and method_24828() is true, while
 * method_5681, method_5816 and method_6128 are all false.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;
import net.minecraft.class_4050;

public class CrawlLandPredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        // The checks short-circuit left to right, so the later calls run only once the earlier
        // ones pass.
        return playerEntity.method_18376() == class_4050.field_18079
                && !playerEntity.method_5681()
                && !playerEntity.method_5816()
                && !playerEntity.method_6128()
                && playerEntity.method_24828();
    }
}

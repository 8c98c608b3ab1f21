/*
 * Returns true either on method_6128() alone, or when the field_7479 ability flag is set and
 * method_24828() is false.
 */
package com.velradex.emotecontroller.predicates;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;

public class FlyPredicate implements Predicate<class_1657> {
    @Override
    public boolean test(@NonNull final class_1657 playerEntity) {
        // This check takes precedence, so the ability flag and ground state are not consulted when
        // it holds.
        if (playerEntity.method_6128())
            return true;

        return playerEntity.method_31549().field_7479 && !playerEntity.method_24828();
    }
}

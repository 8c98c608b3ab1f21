/*
 * Checks the subscribe and unsubscribe messages the client sends and the versions
 * AnimSubscriptionState keeps per player. Joining subscribes the local player and loading an
 * entity subscribes that player, each only once. An unsubscribe is sent only while subscribed, and
 * a later subscribe reports the last accepted version. Versions accept an equal value and reject
 * only a lower one. A subscribe made with no connection still counts as done after rejoining.
 */
package com.velradex.emotecontroller.subscription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velradex.emotecontroller.TestGame;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_742;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class SubscriptionTest {
    private static String subscribe(UUID uuid, long known) {
        return "{\"action\":\"subscribe\",\"uuid\":\"" + uuid + "\",\"knownVersion\":" + known + "}";
    }

    @Test
    void joinAndEntityLoadSubscribeOncePerPlayerWithTheLastAcceptedVersion() {
        class_746 local = TestGame.join();
        class_742 other = TestGame.loadOther();
        TestGame.server.setChoice(other.method_5667(), "WALK", "sad", 3);
        // Adding the same entity again sends no second subscribe, and both first subscribes carry
        // 0 because the version 3 choice came after them.
        TestGame.CLIENT.field_1687.addEntity(other);
        TestGame.tick(1);
        assertEquals(List.of(subscribe(local.method_5667(), 0), subscribe(other.method_5667(), 0)), TestGame.server.received);

        AnimSubscriptionState.unsubscribe(other.method_5667());
        // The second unsubscribe sends nothing, and resubscribing reports 3, the version accepted
        // meanwhile.
        AnimSubscriptionState.unsubscribe(other.method_5667());
        AnimSubscriptionState.subscribe(other.method_5667());
        assertEquals(List.of("{\"action\":\"unsubscribe\",\"uuid\":\"" + other.method_5667() + "\"}", subscribe(other.method_5667(), 3)),
                TestGame.server.received.subList(2, 4));
    }

    @Test
    void versionsRejectOnlyLowerOnes() {
        UUID uuid = UUID.randomUUID();
        assertEquals(0, AnimSubscriptionState.getVersion(uuid));
        assertTrue(AnimSubscriptionState.tryUpdateVersion(uuid, 5));
        // An equal version is accepted, a lower one is rejected and the stored 5 is kept.
        assertTrue(AnimSubscriptionState.tryUpdateVersion(uuid, 5));
        assertFalse(AnimSubscriptionState.tryUpdateVersion(uuid, 4));
        assertEquals(5, AnimSubscriptionState.getVersion(uuid));
    }

    @Test
    void withoutAConnectionSubscribeSendsNothingButStaysMarked() {
        TestGame.join();
        TestGame.CLIENT.disconnect();
        UUID uuid = UUID.randomUUID();
        AnimSubscriptionState.subscribe(uuid);
        TestGame.join();
        AnimSubscriptionState.subscribe(uuid);
        // The disconnected subscribe stayed marked, so the only message after rejoining is the
        // local player's join subscribe.
        assertEquals(1, TestGame.server.received.size());
    }
}

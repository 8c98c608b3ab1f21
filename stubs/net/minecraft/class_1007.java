// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): the player model with its armor and held-item
// features.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public final class_970<class_742, class_591<class_742>, class_572<class_742>> armor;
    public final class_989<class_742, class_591<class_742>> heldItem;

    public class_1007(class_759 heldItemRenderer) {
        super(new class_591<>());
        armor = new class_970<>(model, new class_572<>());
        heldItem = new class_989<>(model, heldItemRenderer);
        // Only armor and held item here; the game's player renderer adds further features too.
        features.add(armor);
        features.add(heldItem);
    }
}

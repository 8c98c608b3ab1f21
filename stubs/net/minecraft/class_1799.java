// Stand-in for Minecraft's ItemStack (class_1799).
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == null;
    }

    /** getItem */
    public class_1792 method_7909() {
        // Gives null for the empty stack, where the game returns the air item.
        return item;
    }

    /** getUseAction */
    public class_1839 method_7976() {
        return item == null ? class_1839.field_8952 : item.useAction;
    }
}

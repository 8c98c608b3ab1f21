// Stand-in for Minecraft's Item (class_1792): its use action and whether its model has depth (a block-like
// model) rather than being a flat sprite.
package net.minecraft;

public class class_1792 {
    public final class_1839 useAction;
    public final boolean depth;

    public class_1792(class_1839 useAction, boolean depth) {
        this.useAction = useAction;
        this.depth = depth;
    }
}

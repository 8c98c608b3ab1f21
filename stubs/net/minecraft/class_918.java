// Stand-in for Minecraft's ItemRenderer (class_918): gives each item a baked model that is flat or has depth as
// the item says; it has no quads (the stand-in has no sprites).
package net.minecraft;

import java.util.List;

public class class_918 {
    /** getModel */
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        boolean depth = !stack.method_7960() && stack.method_7909().depth;
        return new class_1087() {
            @Override public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) { return List.of(); }
            @Override public boolean method_4708() { return true; }
            @Override public boolean method_4712() { return depth; }
            @Override public boolean method_24304() { return false; }
            @Override public boolean method_4713() { return false; }
            // The game's baked models give a non-null sprite, transformation and overrides.
            @Override public class_1058 method_4711() { return null; }
            @Override public class_809 method_4709() { return null; }
            @Override public class_806 method_4710() { return null; }
        };
    }
}

// Stand-in for Minecraft's HeldItemRenderer (class_759): records each item it is asked to draw, with the
// transform it is drawn at (a renderer is not rebuilt).
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joml.Matrix4f;

public class class_759 {
    public record Drawn(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, Matrix4f pose) {}

    public final List<Drawn> drawn = new CopyOnWriteArrayList<>();

    /** renderItem */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                            class_4597 consumers, int light) {
        // Records even an empty stack, which the game skips.
        drawn.add(new Drawn(entity, stack, mode, leftHanded, new Matrix4f(matrices.position())));
    }
}

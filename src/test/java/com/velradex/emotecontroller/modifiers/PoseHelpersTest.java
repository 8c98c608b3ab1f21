/*
 * Tests two rendering helpers and the eating pose numbers. EatenSpriteModel is checked on a
 * one-quad square sprite: at bite 8 it splits the sprite into per-column pieces trimmed to their
 * height, it returns certain models unchanged, and it caches wrappers. EatingKinematics.biteStage
 * and ConsumptionPose.sample and blend are pinned to exact values, including NaN and zero inputs.
 */
package com.velradex.emotecontroller.modifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_806;
import net.minecraft.class_809;

import org.junit.jupiter.api.Test;

class PoseHelpersTest {
    /** A flat sprite model with one full square quad: x, y in 0..1, UV equal to position, stride 8. */
    private static class_1087 sprite(boolean depth) {
        // Each of the four vertices takes 8 ints: position x and y at offsets 0 and 1, UV at 4 and
        // 5, and a word at 3 that the test checks survives trimming.
        int[] data = new int[32];
        float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int i = 0; i < 4; i++) {
            data[i * 8] = Float.floatToRawIntBits(corners[i][0]);
            data[i * 8 + 1] = Float.floatToRawIntBits(corners[i][1]);
            data[i * 8 + 4] = Float.floatToRawIntBits(corners[i][0]);
            data[i * 8 + 5] = Float.floatToRawIntBits(corners[i][1]);
            data[i * 8 + 3] = 0xFFFFFFFF;
        }
        class_777 quad = new class_777(data, -1, class_2350.field_11035, null, true);
        return new class_1087() {
            public List<class_777> method_4707(class_2680 s, class_2350 f, class_5819 r) { return List.of(quad); }
            public boolean method_4708() { return true; }
            // The depth argument is returned from method_4712, and a model reporting true must
            // come back unchanged.
            public boolean method_4712() { return depth; }
            public boolean method_24304() { return false; }
            public boolean method_4713() { return false; }
            public class_1058 method_4711() { return null; }
            public class_809 method_4709() { return null; }
            public class_806 method_4710() { return null; }
        };
    }

    @Test
    void eatenSpriteTrimsEachColumnToItsBiteHeight() {
        class_1087 model = sprite(false);
        // Bite 0 returns the model itself, repeated calls with the same bite return the same
        // wrapper, and bite 20 leaves no quads at all.
        assertSame(model, EatenSpriteModel.of(model, 0));
        class_1087 block = sprite(true);
        assertSame(block, EatenSpriteModel.of(block, 8));
        assertSame(EatenSpriteModel.of(model, 8), EatenSpriteModel.of(model, 8));
        assertTrue(EatenSpriteModel.of(model, 20).method_4707(null, null, null).isEmpty());

        List<class_777> quads = EatenSpriteModel.of(model, 8).method_4707(null, class_2350.field_11035, null);
        // Two triangles per column; column 4 keeps 6/16 of its height, with UV cut the same way.
        assertEquals(32, quads.size());
        float top = 0;
        for (class_777 q : quads.subList(8, 10))
            for (int v = 0; v < 4; v++) {
                top = Math.max(top, Float.intBitsToFloat(q.method_3357()[v * 8 + 1]));
                // UV was set equal to position, so after trimming each vertex's V at offset 5 must
                // still equal its y at offset 1.
                assertEquals(Float.intBitsToFloat(q.method_3357()[v * 8 + 1]), Float.intBitsToFloat(q.method_3357()[v * 8 + 5]));
                assertEquals(0xFFFFFFFF, q.method_3357()[v * 8 + 3]);
            }
        assertEquals(6 / 16F, top, 1e-6);
    }

    @Test
    void biteStageAndConsumptionPose() {
        // The first argument is mapped to 0 to 16: 0.1 gives 0, 0.5 gives 6 and 2 is capped at 16,
        // while NaN or a second argument of 0 gives 0.
        assertEquals(0, EatingKinematics.biteStage(0.1F, 1));
        assertEquals(6, EatingKinematics.biteStage(0.5F, 1));
        assertEquals(16, EatingKinematics.biteStage(2, 1));
        assertEquals(0, EatingKinematics.biteStage(Float.NaN, 1));
        assertEquals(0, EatingKinematics.biteStage(1, 0));

        ConsumptionPose.Pose eat = ConsumptionPose.sample(false, true, 3, 2, Float.NaN);
        assertEquals(0.5F, eat.weight(), 1e-6);
        assertEquals(-0.6F, eat.yaw(), 1e-6);
        // 0.65 × 0.55 = 0.3575 lifts -0.8 to -0.4425, and sin(3.45) × 0.045 ≈ -0.0137 brings the
        // pitch to about -0.456.
        assertEquals(-0.8F + 0.65F * 0.55F + (float) Math.sin(3 * 1.15F) * 0.045F, eat.pitch(), 1e-6);
        // A fourth argument of 0 gives weight 0, but yaw, roll and bend still take the drink
        // values 0.3, -0.06 and -0.85.
        ConsumptionPose.Pose drink = ConsumptionPose.sample(true, false, -5, 0, 0);
        assertEquals(0, drink.weight());
        assertEquals(0.3F, drink.yaw(), 1e-6);
        assertEquals(-0.06F, drink.roll(), 1e-6);
        assertEquals(-0.85F, drink.bend(), 1e-6);
        assertEquals(2, ConsumptionPose.blend(1, 2, 3));
    }
}

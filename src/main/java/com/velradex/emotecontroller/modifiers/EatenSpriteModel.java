/*
 * Wraps an item model so its faces look bitten: each source quad is sliced into sixteen one-pixel
 * columns along x, and each column is cut off at the height EatingKinematics.biteHeight gives for
 * the stage. Wrappers come from of, which reuses one instance per source model and stage. Each
 * instance builds the clipped quads for a face on the first request and keeps them. Stage 16
 * yields no quads at all.
 */
package com.velradex.emotecontroller.modifiers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_806;
import net.minecraft.class_809;

public final class EatenSpriteModel implements class_1087 {
    private final class_1087 source;
    private final int stage;
    private final Map<class_2350, List<class_777>> sides = new HashMap<>();
    /**
     * Access-ordered map that evicts the least recently used source once more than 32 are held;
     * each value has 17 slots indexed by stage.
     */
    private static final Map<class_1087, EatenSpriteModel[]> CACHE = new LinkedHashMap<>(32, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<class_1087, EatenSpriteModel[]> e) {
            return size() > 32;
        }
    };

    private EatenSpriteModel(class_1087 source, int stage) {
        this.source = source;
        this.stage = stage;
    }

    public static class_1087 of(class_1087 model, int stage) {
        // Stage 0 or below, or a source whose method_4712 or method_4713 is true, is returned
        // unwrapped; stages above 16 are capped at 16.
        if (stage <= 0 || model.method_4712() || model.method_4713()) return model;
        stage = Math.min(16, stage);
        EatenSpriteModel[] levels = CACHE.computeIfAbsent(model, k -> new EatenSpriteModel[17]);
        if (levels[stage] == null) levels[stage] = new EatenSpriteModel(model, stage);
        return levels[stage];
    }

    @Override public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
        if (this.stage == 16) return List.of();
        // Built once per face and then reused, so the random source only matters on the first call
        // for each face.
        return this.sides.computeIfAbsent(face, f -> {
            List<class_777> result = new ArrayList<>();
            for (class_777 q : this.source.method_4707(state, f, random)) {
                int[] data = q.method_3357();
                int stride = data.length / 4;
                // Each quad is cut into 16 one-pixel columns, each trimmed to its bite height.
                for (int column = 0; column < 16; column++) {
                    List<int[]> vertices = new ArrayList<>();
                    for (int i = 0; i < 4; i++) vertices.add(Arrays.copyOfRange(data, i * stride, (i + 1) * stride));
                    vertices = clip(vertices, 0, column / 16.0F, true);
                    vertices = clip(vertices, 0, (column + 1) / 16.0F, false);
                    // Example: at stage 4, column 4 has scallop 2, so its top is cut at
                    // (16-4-2)/16 = 0.625.
                    vertices = clip(vertices, 1, EatingKinematics.biteHeight(this.stage, column), false);
                    // The clipped convex polygon is fanned from its first vertex, and each
                    // triangle is stored as a quad whose last vertex repeats, which keeps four
                    // vertices per quad.
                    for (int i = 1; i + 1 < vertices.size(); i++) {
                        int[] packed = new int[data.length];
                        int[][] v = {vertices.get(0), vertices.get(i), vertices.get(i + 1), vertices.get(i + 1)};
                        for (int j = 0; j < 4; j++) System.arraycopy(v[j], 0, packed, j * stride, stride);
                        result.add(new class_777(packed, q.method_3359(), q.method_3358(), q.method_35788(), q.method_24874()));
                    }
                }
            }
            return List.copyOf(result);
        });
    }

    // Clips a polygon of packed vertices against a plane on the given position axis,
    // interpolating position (0-2) and UV (4-5) at the crossing.
    private static List<int[]> clip(List<int[]> p, int axis, float edge, boolean above) {
        if (p.isEmpty()) return p;
        List<int[]> result = new ArrayList<>();
        int[] a = p.get(p.size() - 1);
        for (int[] b : p) {
            float av = Float.intBitsToFloat(a[axis]), bv = Float.intBitsToFloat(b[axis]);
            boolean ai = above ? av >= edge : av <= edge, bi = above ? bv >= edge : bv <= edge;
            if (ai != bi) {
                // Only reached when the endpoints fall on opposite sides of the edge, so bv
                // differs from av and t lies between 0 and 1; ints other than position and UV are
                // copied from a.
                float t = (edge - av) / (bv - av);
                int[] n = a.clone();
                for (int k : new int[]{0, 1, 2, 4, 5})
                    n[k] = Float.floatToRawIntBits(Float.intBitsToFloat(a[k]) + (Float.intBitsToFloat(b[k]) - Float.intBitsToFloat(a[k])) * t);
                result.add(n);
            }
            if (bi) result.add(b);
            a = b;
        }
        return result;
    }

    @Override public boolean method_4708() { return this.source.method_4708(); }
    @Override public boolean method_4712() { return false; }
    @Override public boolean method_24304() { return this.source.method_24304(); }
    @Override public boolean method_4713() { return false; }
    @Override public class_1058 method_4711() { return this.source.method_4711(); }
    @Override public class_809 method_4709() { return this.source.method_4709(); }
    @Override public class_806 method_4710() { return this.source.method_4710(); }
    public boolean isVanillaAdapter() { return true; }
}

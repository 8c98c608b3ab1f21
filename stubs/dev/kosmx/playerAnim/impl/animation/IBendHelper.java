// Stand-in for playerAnimator's IBendHelper: remembers the last bend given to each model part.
package dev.kosmx.playerAnim.impl.animation;

import dev.kosmx.playerAnim.core.util.Pair;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.class_630;

/** Bending the mesh is the renderer's job; this keeps only what was asked, for the host and tests to read. */
public interface IBendHelper {
    IBendHelper INSTANCE = new IBendHelper() {
        private final Map<class_630, Pair<Float, Float>> bends = Collections.synchronizedMap(new WeakHashMap<>());

        @Override
        public void bend(class_630 part, Pair<Float, Float> bend) {
            Objects.requireNonNull(part, "part");
            if (bend == null) bends.remove(part);
            else bends.put(part, bend);
        }

        @Override
        public Pair<Float, Float> getBend(class_630 part) {
            return bends.get(part);
        }
    };

    /** Bends the part: left is the bend axis, right the bend amount; null forgets the part's bend. */
    void bend(class_630 part, Pair<Float, Float> bend);

    /** The last bend given for the part, or null if none. */
    Pair<Float, Float> getBend(class_630 part);
}

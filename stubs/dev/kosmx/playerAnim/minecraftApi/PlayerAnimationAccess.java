// Stand-in for playerAnimator's PlayerAnimationAccess: hands out each player's animation stack.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.class_742;

public final class PlayerAnimationAccess {
    private static final Map<class_742, AnimationStack> STACKS = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    /** The player's stack, created on first use; the same stack for the same player after that. */
    public static synchronized AnimationStack getPlayerAnimLayer(class_742 player) {
        return STACKS.computeIfAbsent(Objects.requireNonNull(player, "player"), p -> new AnimationStack());
    }
}

// Stand-in for playerAnimator's Pair: an immutable pair of two values.
package dev.kosmx.playerAnim.core.util;

import java.util.Objects;

public final class Pair<L, R> {
    private final L left;
    private final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Unlike playerAnimator's Pair, this stub has no getLeft, only getRight.
     */
    public R getRight() {
        return right;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair<?, ?> p && Objects.equals(left, p.left) && Objects.equals(right, p.right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, right);
    }

    @Override
    public String toString() {
        return "Pair{" + left + ", " + right + "}";
    }
}

// Stand-in for playerAnimator's Ease: easing curves; only LINEAR is kept.
package dev.kosmx.playerAnim.core.util;

import java.util.Locale;

public enum Ease {
    /**
     * Every eased keyframe plays linear in this stub; playerAnimator's Ease has many curves
     * besides LINEAR.
     */
    LINEAR;

    /** Maps progress 0..1 to eased progress 0..1. */
    public float apply(float t) {
        return t;
    }

    /** Looks an easing up by its name in an emote file ("linear", "LINEAR"); unknown names give LINEAR. */
    public static Ease getEase(String name) {
        if (name == null) return LINEAR;
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return LINEAR;
        }
    }
}

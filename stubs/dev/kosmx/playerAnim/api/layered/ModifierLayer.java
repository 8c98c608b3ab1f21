// Stand-in for playerAnimator's ModifierLayer: one animation slot behind a chain of modifiers, with fades.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Calls enter modifier 0, which wraps modifier 1, ... and the last wraps the animation (or, while a
 * fade runs, the fade, which wraps the new animation and blends from the old one). The running fade
 * is not one of the indexed modifiers.
 */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private T animation;
    private AbstractFadeModifier fade;

    public ModifierLayer() {
    }

    /** The current animation: the new one as soon as a fade to it starts (null right away for a fade to null). */
    public T getAnimation() {
        return animation;
    }

    /** Replaces the animation at once, dropping any running fade. */
    public void setAnimation(T animation) {
        this.animation = animation;
        this.fade = null;
        link();
    }

    /**
     * Makes {@code newAnimation} (may be null) the animation, fading from what was showing (the old
     * animation, or a fade still running) over the fade's ticks; afterwards only the new one is left.
     */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation) {
        Objects.requireNonNull(fadeModifier, "fadeModifier");
        IAnimation showing = fade != null ? fade : animation;
        animation = newAnimation;
        if (fadeModifier.isFinished() || fadeModifier == showing || (showing == null && newAnimation == null)) {
            fade = null;
        } else {
            fadeModifier.setBeginAnimation(showing);
            fadeModifier.setAnim(newAnimation);
            fade = fadeModifier;
        }
        link();
    }

    /** Puts the modifier at index 0, the front of the chain: it is applied outermost. */
    public void addModifierBefore(AbstractModifier modifier) {
        // This stub only inserts at the front; playerAnimator's ModifierLayer can also add a
        // modifier last or at an index.
        modifiers.add(0, Objects.requireNonNull(modifier, "modifier"));
        link();
    }

    /** Removes the modifier at that index; throws IndexOutOfBoundsException for a bad index. */
    public void removeModifier(int index) {
        AbstractModifier removed = modifiers.remove(index);
        removed.setAnim(null);
        link();
    }

    /** Number of modifiers in the chain (the running fade not counted). */
    public int size() {
        return modifiers.size();
    }

    public AbstractModifier getModifier(int index) {
        return modifiers.get(index);
    }

    @Override
    public boolean isActive() {
        IAnimation entry = entry();
        return entry != null && entry.isActive();
    }

    @Override
    public void tick() {
        IAnimation entry = entry();
        if (entry != null) entry.tick();
        if (fade != null && fade.isFinished()) {
            fade = null;
            link();
        }
    }

    @Override
    public void setupAnim(float tickDelta) {
        IAnimation entry = entry();
        if (entry != null) entry.setupAnim(tickDelta);
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        IAnimation entry = entry();
        return entry == null ? value : entry.get3DTransform(modelName, type, tickDelta, value);
    }

    private IAnimation entry() {
        if (!modifiers.isEmpty()) return modifiers.get(0);
        return fade != null ? fade : animation;
    }

    private void link() {
        IAnimation core = fade != null ? fade : animation;
        for (int i = 0; i < modifiers.size(); i++)
            modifiers.get(i).setAnim(i + 1 < modifiers.size() ? modifiers.get(i + 1) : core);
    }
}

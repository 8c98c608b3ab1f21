// Stand-in for playerAnimator's AbstractModifier: an animation wrapping the next one in a modifier chain.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Every method passes through to the wrapped animation; subclasses change what they need. */
public abstract class AbstractModifier implements IAnimation {
    private IAnimation anim;

    /** The wrapped (next) animation, or null. */
    public IAnimation getAnim() {
        return anim;
    }

    public void setAnim(IAnimation anim) {
        this.anim = anim;
    }

    @Override
    public boolean isActive() {
        return anim != null && anim.isActive();
    }

    @Override
    public void tick() {
        if (anim != null) anim.tick();
    }

    @Override
    public void setupAnim(float tickDelta) {
        if (anim != null) anim.setupAnim(tickDelta);
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        return anim == null ? value : anim.get3DTransform(modelName, type, tickDelta, value);
    }
}

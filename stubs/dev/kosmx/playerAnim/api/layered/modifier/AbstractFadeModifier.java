// Stand-in for playerAnimator's AbstractFadeModifier: blends from an old animation to the wrapped new one.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

/**
 * Over the fade's length in ticks the result moves from the begin animation's transform to the
 * wrapped animation's; a missing or inactive side counts as the incoming {@code value}, so a fade
 * to null fades out to what lies below. ModifierLayer.replaceAnimationWithFade sets both sides.
 */
public abstract class AbstractFadeModifier extends AbstractModifier {
    private final int length;
    private int elapsed;
    private IAnimation beginAnimation;

    protected AbstractFadeModifier(int length) {
        this.length = Math.max(0, length);
    }

    /** A fade of {@code length} ticks whose weight of the new animation follows {@code ease}. */
    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        Ease curve = ease == null ? Ease.LINEAR : ease;
        return new AbstractFadeModifier(length) {
            @Override
            protected float getAlpha(String modelName, TransformType type, float progress) {
                return curve.apply(progress);
            }
        };
    }

    /** Weight of the new animation (0 = all old, 1 = all new) at fade progress 0..1. */
    protected abstract float getAlpha(String modelName, TransformType type, float progress);

    public void setBeginAnimation(IAnimation beginAnimation) {
        this.beginAnimation = beginAnimation;
    }

    public boolean isFinished() {
        return elapsed >= length;
    }

    @Override
    public boolean isActive() {
        return !isFinished() || super.isActive();
    }

    @Override
    public void tick() {
        if (!isFinished()) {
            if (beginAnimation != null) beginAnimation.tick();
            elapsed++;
            if (isFinished()) beginAnimation = null;
        }
        super.tick();
    }

    @Override
    public void setupAnim(float tickDelta) {
        if (!isFinished() && beginAnimation != null) beginAnimation.setupAnim(tickDelta);
        super.setupAnim(tickDelta);
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        IAnimation next = getAnim();
        Vec3f to = next != null && next.isActive() ? super.get3DTransform(modelName, type, tickDelta, value) : value;
        if (isFinished()) return to;
        Vec3f from = beginAnimation != null && beginAnimation.isActive()
                ? beginAnimation.get3DTransform(modelName, type, tickDelta, value) : value;
        float progress = Math.max(0f, Math.min(1f, (elapsed + tickDelta) / length));
        float a = getAlpha(modelName, type, progress);
        return new Vec3f(
                from.getX() + (to.getX() - from.getX()) * a,
                from.getY() + (to.getY() - from.getY()) * a,
                from.getZ() + (to.getZ() - from.getZ()) * a);
    }
}

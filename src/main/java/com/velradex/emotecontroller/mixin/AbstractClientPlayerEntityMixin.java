/*
 * Adds three animation layers to class_742 and picks a base animation for the entity each time
 * method_5773 runs. The constructor hook registers the base, jump and attack ModifierLayers at
 * priorities 1000, 1500 and 2000, and records the base layer in AnimationLayerCache. Each
 * method_5773 call first advances the attack and jump fade timers and the lagged pitch. It then
 * walks an ordered chain of overrides and predicates, passes the first match to playAnimation, and
 * finally rescales playback speed from the horizontal distance moved. playAnimation, the arm and
 * head toggles and the attack and jump entry points share currentAnimation, the enable flags and
 * the modifier stack.
 */
package com.velradex.emotecontroller.mixin;

import com.mojang.authlib.GameProfile;
import com.velradex.emotecontroller.EmoteControllerMod;
import com.velradex.emotecontroller.api.AnimationLayerCache;
import com.velradex.emotecontroller.api.AnimationType;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.ext.AttackAnimationPlayer;
import com.velradex.emotecontroller.modifiers.HeadTrackingModifier;
import com.velradex.emotecontroller.modifiers.ItemActionModifier;
import com.velradex.emotecontroller.modifiers.SneakOffsetModifier;
import com.velradex.emotecontroller.predicates.ClimbPredicate;
import com.velradex.emotecontroller.predicates.CrawlLandPredicate;
import com.velradex.emotecontroller.predicates.FallPredicate;
import com.velradex.emotecontroller.predicates.FlyPredicate;
import com.velradex.emotecontroller.predicates.IdlePredicate;
import com.velradex.emotecontroller.predicates.LayPredicate;
import com.velradex.emotecontroller.predicates.RidePredicate;
import com.velradex.emotecontroller.predicates.RunPredicate;
import com.velradex.emotecontroller.predicates.ShiftPredicate;
import com.velradex.emotecontroller.predicates.SitPredicate;
import com.velradex.emotecontroller.predicates.SwimIdlePredicate;
import com.velradex.emotecontroller.predicates.SwimPredicate;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import io.github.kosmx.emotes.main.mixinFunctions.IPlayerEntity;

import java.util.function.Predicate;

import lombok.NonNull;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_742;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_742.class, priority = 1200)
public abstract class AbstractClientPlayerEntityMixin extends class_1657 implements IPlayerEntity, AttackAnimationPlayer {
    /**
     * Each entity gets its own predicate instances, which method_5773 tests against this entity in
     * a fixed order; the first one that passes chooses the animation.
     */
    @Unique
    @NotNull
    private final Predicate<class_1657> sneakingPredicate = new ShiftPredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> idlePredicate = new IdlePredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> runPredicate = new RunPredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> swimPredicate = new SwimPredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> swimIdlePredicate = new SwimIdlePredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> fallPredicate = new FallPredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> climbPredicate = new ClimbPredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> ridePredicate = new RidePredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> flyPredicate = new FlyPredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> sitPredicate = new SitPredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> layPredicate = new LayPredicate();
    @Unique
    @NotNull
    private final Predicate<class_1657> crawlLandPredicate = new CrawlLandPredicate();
    /**
     * Base layer at priority 1000, filled by playAnimation and wrapped by the modifiers from
     * setupModifiers; it is also registered in AnimationLayerCache under this entity's method_5628
     * value.
     */
    @Unique
    @NotNull
    private final ModifierLayer<IAnimation> modAnimationContainer = new ModifierLayer<>();
    /**
     * Priority 2000 layer for attack clips, above the jump and base layers; updateAttackFadeOut
     * empties it.
     */
    @Unique
    @NotNull
    private final ModifierLayer<IAnimation> attackAnimationContainer = new ModifierLayer<>();
    /**
     * Priority 1500 layer for jump clips, emptied by updateJumpFadeOut.
     */
    @Unique
    @NotNull
    private final ModifierLayer<IAnimation> jumpAnimationContainer = new ModifierLayer<>();
    /**
     * The unmodified clip last passed to playAnimation, used as the identity that stops the same
     * clip from restarting; null means no base animation.
     */
    @Unique
    private KeyframeAnimation currentAnimation = null;
    /**
     * True while the modifiers from setupModifiers sit on modAnimationContainer, so clearModifiers
     * removes them only once.
     */
    @Unique
    private boolean modified = false;
    /**
     * Both flags are applied to each newly built base clip and flipped by the enable/disable
     * methods; arms start enabled and the head starts disabled.
     */
    @Unique
    private boolean armAnimationsEnabled = true;
    @Unique
    private boolean headAnimationEnabled = false;

    // Horizontal movement tracking (real distance moved)
    @Unique
    private double lastPosX = 0.0;
    @Unique
    private double lastPosZ = 0.0;

    // Head tracking: offset between body yaw and head yaw
    @Unique
    public float headTrackingYawOffset = 0.0f;
    @Unique
    private static final float DEG_TO_RAD = 0.017453292f;

    // Speed sync: directly controls animation playback speed
    @Unique
    private SpeedModifier speedModifier;
    @Unique
    private float smoothedAnimSpeed = 1.0f;

    // Track which animation type is currently playing for speed sync
    @Unique
    private AnimationType currentAnimationType = null;

    // Attack animation timing
    @Unique
    private int attackStartAge = -1;
    @Unique
    private int attackLengthTicks = 0;
    @Unique
    private boolean attackFadeOutStarted = false;
    /**
     * Fade-out starts this many units before attackLengthTicks and lasts the same number of units.
     */
    @Unique
    private static final int ATTACK_FADE_OUT_TICKS = 4;
    // Jump animation timing
    @Unique
    private int jumpStartAge = -1;
    @Unique
    private int jumpLengthTicks = 0;
    @Unique
    private boolean jumpFadeOutStarted = false;
    @Unique
    private static final int JUMP_FADE_OUT_TICKS = 4;
    // Lagged pitch for attack animation tilt (smoothly follows real pitch)
    @Unique
    private float votiveemotes$bodyPitch = 0.0f;
    @Unique
    private float votiveemotes$prevBodyPitch = 0.0f;
    /**
     * Share of the remaining gap closed per update: a 30 degree step in method_36455 moves the lag
     * by 6, then 4.8, then 3.84 degrees.
     */
    @Unique
    private static final float BODY_PITCH_FOLLOW_RATE = 0.2f;
    // Track jump with airborne detection
    // Animation stays until player actually lands, not just a fixed timer
    @Unique
    private boolean jumpLeftGround = false;

    // Reference speeds (blocks/tick) for speed sync
    @Unique
    private static final float WALK_REF_SPEED = 0.216f;
    @Unique
    private static final float RUN_REF_SPEED = 0.281f;
    @Unique
    private static final float SNEAK_WALK_REF_SPEED = 0.065f;
    /**
     * Scales how far the target speed may move away from 1.
     */
    @Unique
    private static final float SPEED_DAMP = 0.7f;

    /**
     * Must equal the number of modifiers setupModifiers adds, because clearModifiers removes
     * exactly this many from index 0.
     */
    @Unique
    private static final int MODIFIER_COUNT = 4;

    /**
     * Required for compilation because the class extends class_1657.
     */
    public AbstractClientPlayerEntityMixin(class_1937 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        super(world, pos, yaw, gameProfile);
    }

    /**
     * Runs after every class_742 constructor. The priority numbers decide the stacking, attack
     * over jump over base, not the order in which the layers are added.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void init(@Nullable final class_638 world, @NonNull final GameProfile profile, @NonNull final CallbackInfo info) {
        PlayerAnimationAccess.getPlayerAnimLayer((class_742) (Object) this).addAnimLayer(1000, modAnimationContainer);
        PlayerAnimationAccess.getPlayerAnimLayer((class_742) (Object) this).addAnimLayer(2000, attackAnimationContainer);
        PlayerAnimationAccess.getPlayerAnimLayer((class_742) (Object) this).addAnimLayer(1500, jumpAnimationContainer);
        // Registers the base layer under this entity's method_5628 value so other code can look it
        // up.
        AnimationLayerCache.register(this.method_5628(), modAnimationContainer);
    }

    @Override
    public void method_5773() {
        // super runs first, so the entity's own update finishes before any animation logic.
        super.method_5773();

        // Tick attack animation fade-out
        this.updateAttackFadeOut();
        // Tick jump animation fade-out
        this.updateJumpFadeOut();

        // Smoothly track real body pitch for attack animation tilt
        this.votiveemotes$prevBodyPitch = this.votiveemotes$bodyPitch;
        // prev is saved just above, so getLaggedPitch blends the last two lagged values. This runs
        // before the early returns, so the lag keeps following even during emotes.
        this.votiveemotes$bodyPitch += (this.method_36455() - this.votiveemotes$bodyPitch) * BODY_PITCH_FOLLOW_RATE;

        class_1937 world = this.method_37908();
        // Without a world nothing below runs, including the position bookkeeping.
        if (world == null)
            return;

        // While an emote plays, the base layer is emptied once and then left empty. lastPosX/Z are
        // not updated here, so the first delta after the emote spans the whole emote.
        if (this.isPlayingEmote()) {
            if (this.currentAnimation != null)
                this.playAnimation(null);
            return;
        }

        // Compute horizontal speed
        double curX = this.method_23317();
        double curZ = this.method_23321();
        double dx = curX - this.lastPosX;
        double dz = curZ - this.lastPosZ;
        this.lastPosX = curX;
        this.lastPosZ = curZ;
        // Squared horizontal distance since the last update, e.g. dx 0.15 and dz 0.2 give 0.0625.
        // Any nonzero value counts as moving; there is no threshold.
        double speedSq = dx * dx + dz * dz;
        boolean isMoving = speedSq != 0;

        // Preview animation on the preview entity
        if (EmotecraftAPI.previewAnimationType != null && EmotecraftAPI.previewEntityRef != null
                && this == EmotecraftAPI.previewEntityRef) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), EmotecraftAPI.previewAnimationType));
            return;
        }

        // Suppress local player movement (non-custom animations)
        if (EmotecraftAPI.suppressLocalPlayerMovement && (Object) this == class_310.method_1551().field_1724) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.IDLE));
            return;
        }

        // Suppress specific remote entity movement (non-custom animations)
        if (EmotecraftAPI.suppressedPlayerMovement.contains(this.method_5667())) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.IDLE));
            return;
        }

        // The order of the checks below sets the priority: riding beats lying, lying beats
        // crawling, and so on down to sitting. Every branch returns before updateAnimationSpeed.
        if (this.ridePredicate.test(this)) {
            // RIDE_WALK or RIDE depends only on this entity's own horizontal delta.
            if (isMoving)
                this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.RIDE_WALK));
            else
                this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.RIDE));
            return;
        }

        if (this.layPredicate.test(this)) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.LAY));
            return;
        }

        if (this.crawlLandPredicate.test(this)) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.CRAWL_LAND));
            return;
        }

        if (this.flyPredicate.test(this)) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.FLY));
            return;
        }

        if (this.swimPredicate.test(this)) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.SWIM));
            return;
        }
        if (this.swimIdlePredicate.test(this)) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.SWIM_IDLE));
            return;
        }

        if (this.climbPredicate.test(this)) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.CLIMB));
            return;
        }

        if (this.fallPredicate.test(this)) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.FALL));
            return;
        }

        if (this.sitPredicate.test(this)) {
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.SIT));
            return;
        }

        // Sneaking outranks running, and running is checked before plain motion. If no branch
        // matches, the previous base animation keeps playing.
        boolean isSneaking = this.sneakingPredicate.test(this);
        if (isSneaking && isMoving) {
            currentAnimationType = AnimationType.SHIFT_WALK;
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.SHIFT_WALK));
        } else if (isSneaking) {
            currentAnimationType = AnimationType.SHIFT;
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.SHIFT));
        } else if (this.runPredicate.test(this)) {
            currentAnimationType = AnimationType.RUN;
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.RUN));
        } else if (isMoving) {
            currentAnimationType = AnimationType.WALK;
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.WALK));
        } else if (this.idlePredicate.test(this)) {
            currentAnimationType = AnimationType.IDLE;
            this.playAnimation(EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.IDLE));
        }

        // Reached only through the posture branch; a delta of 0.25 passes 0.25 here.
        this.updateAnimationSpeed((float) Math.sqrt(speedSq));

    }

    /**
     * Turns horizontal speed into the SpeedModifier's playback speed, relative to the reference
     * speed of the current type. For WALK at 0.25: ratio 0.25/0.216 ≈ 1.157, target 1 + 0.157×0.7
     * ≈ 1.110, and starting from 1.0 the smoothed speed closes 30% of the gap, reaching ≈ 1.033.
     */
    @Unique
    private void updateAnimationSpeed(float horizontalSpeed) {
        if (this.speedModifier == null)
            return;

        // Below 0.001, or for a non-movement or null type, the speed snaps to exactly 1 instead of
        // easing.
        if (horizontalSpeed > 0.001f && isMovementAnimation(currentAnimationType)) {
            float refSpeed = getReferenceSpeed(currentAnimationType);
            float ratio = horizontalSpeed / refSpeed;
            float targetSpeed = 1.0f + (ratio - 1.0f) * SPEED_DAMP;
            // Clamped to 0.4–2.0. A sneak walk at 0.2 gives ratio ≈ 3.08 and target ≈ 2.45, which
            // is capped at 2.
            targetSpeed = Math.max(0.4f, Math.min(targetSpeed, 2.0f));
            smoothedAnimSpeed += (targetSpeed - smoothedAnimSpeed) * 0.3f;
            this.speedModifier.speed = smoothedAnimSpeed;
        } else {
            smoothedAnimSpeed = 1.0f;
            this.speedModifier.speed = 1.0f;
        }
    }

    @Unique
    private static boolean isMovementAnimation(@Nullable AnimationType type) {
        return type == AnimationType.WALK || type == AnimationType.RUN || type == AnimationType.SHIFT_WALK;
    }

    /**
     * Any type other than RUN or SHIFT_WALK, null included, uses the walk reference speed.
     */
    @Unique
    private static float getReferenceSpeed(@Nullable AnimationType type) {
        if (type == AnimationType.RUN) {
            return RUN_REF_SPEED;
        } else if (type == AnimationType.SHIFT_WALK) {
            return SNEAK_WALK_REF_SPEED;
        } else {
            return WALK_REF_SPEED;
        }
    }

    /**
     * Uses speed 1 and a fade-in length of 10.
     */
    public void playAnimation(@Nullable KeyframeAnimation anim) {
        playAnimation(anim, 1.0f, 10);
    }

    /**
     * Null empties the base layer, removes the modifiers and forgets the clip and type. A non-null
     * clip is rebuilt only when it is a different instance from currentAnimation, so calling this
     * on every update with the same cached clip leaves the running player, its modifiers and its
     * speed alone.
     */
    public void playAnimation(@Nullable KeyframeAnimation anim, float speed, int fade) {
        EmoteControllerMod.LOGGER.debug("Playing animation {}", anim);

        if (anim == null) {
            modAnimationContainer.setAnimation(null);
            clearModifiers();
            currentAnimation = null;
            currentAnimationType = null;
            return;
        }

        // An empty layer gets an unmodified player at once. That player stays only when anim is
        // currentAnimation; otherwise the block below replaces it.
        if (modAnimationContainer.getAnimation() == null) {
            modAnimationContainer.setAnimation(new KeyframeAnimationPlayer(anim));
        }

        if (currentAnimation != anim && anim != null) {
            // The original instance is stored before copying, so later identity checks compare
            // against what callers pass in, not against the rebuilt copy.
            currentAnimation = anim;
            KeyframeAnimation.AnimationBuilder builder = anim.mutableCopy();
            builder.leftArm.setEnabled(armAnimationsEnabled);
            builder.rightArm.setEnabled(armAnimationsEnabled);
            builder.head.setEnabled(headAnimationEnabled);
            anim = builder.build();

            // Each new clip gets a fresh modifier stack, with a new SpeedModifier starting at the
            // given speed.
            clearModifiers();
            setupModifiers(speed);

            modAnimationContainer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(fade, Ease.LINEAR),
                    new KeyframeAnimationPlayer(anim)
            );
            modAnimationContainer.setupAnim(0.05F);
        }
    }

    /**
     * Plays an attack animation on the priority-2000 layer (above base animations).
     * Head, legs and left arm are disabled.
     */
    @Override
    public void votiveemotes$playAttackAnimation(@NotNull AnimationType type) {
        KeyframeAnimation anim = EmotecraftAPI.getAnimation(this.method_5667(), type);
        // If there is no clip for this type, nothing changes, including any attack that is already
        // running.
        if (anim == null) return;

        @Nullable KeyframeAnimation chosen = anim;
        // Only for ATTACK, and only when method_5715 is true and a SHIFT_ATTACK clip exists, is
        // that clip used instead.
        if (this.method_5715() && type == AnimationType.ATTACK) {
            KeyframeAnimation shiftAnim = EmotecraftAPI.getAnimation(this.method_5667(), AnimationType.SHIFT_ATTACK);
            if (shiftAnim != null) {
                chosen = shiftAnim;
            }
        }

        KeyframeAnimation.AnimationBuilder builder = chosen.mutableCopy();
        builder.head.setEnabled(false);
        builder.leftLeg.setEnabled(false);
        builder.rightLeg.setEnabled(false);
        // Left arm is disabled; the right arm keeps the attack animation.
        builder.leftArm.setEnabled(false);
        KeyframeAnimation built = builder.build();
        attackAnimationContainer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(2, Ease.LINEAR),
                new KeyframeAnimationPlayer(built)
        );

        // Length is endTick − beginTick, at least 1 and then at least 5: begin 0 and end 3 give 5,
        // while begin 0 and end 12 give 12. With 12, the fade starts at elapsed 8 and the timer
        // resets at 12.
        int lenOrig = Math.max(1, built.endTick - built.beginTick);
        attackLengthTicks = Math.max(5, lenOrig);
        // The start is stored in field_6012 units, the same counter updateAttackFadeOut subtracts
        // from; a new attack restarts the timer and clears the fade flag.
        attackStartAge = field_6012;
        attackFadeOutStarted = false;
    }

    /**
     * Called at the start of each method_5773. Replacing the layer with null under a fade-in fades
     * the clip out over ATTACK_FADE_OUT_TICKS; at the minimum length of 5, this starts at elapsed
     * 1.
     */
    @Unique
    private void updateAttackFadeOut() {
        if (attackStartAge < 0) return;
        int elapsed = field_6012 - attackStartAge;

        boolean shouldStartFade = !attackFadeOutStarted && elapsed >= (attackLengthTicks - ATTACK_FADE_OUT_TICKS);
        if (shouldStartFade) {
            attackAnimationContainer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(ATTACK_FADE_OUT_TICKS, Ease.LINEAR),
                    null
            );
            attackFadeOutStarted = true;
        }

        // After the full length the timer is disarmed; the layer was already handed null when the
        // fade started.
        if (elapsed >= attackLengthTicks) {
            attackStartAge = -1;
            attackLengthTicks = 0;
            attackFadeOutStarted = false;
        }
    }

    @Override
    public float votiveemotes$getLaggedPitch(float tickDelta) {
        return class_3532.method_16439(tickDelta, votiveemotes$prevBodyPitch, votiveemotes$bodyPitch);
    }

    @Override
    public boolean votiveemotes$isAttackPlaying() {
        // False whenever the attack layer holds no animation.
        IAnimation animation = attackAnimationContainer.getAnimation();
        return animation != null && animation.isActive();
    }

    @Override
    public boolean votiveemotes$hasCustomBaseAnimation() {
        return this.currentAnimation != null;
    }

    /**
     * Plays a jump animation on the priority-1500 layer (between base and attack layers).
     * Head is disabled.
     */
    @Override
    public void votiveemotes$playJumpAnimation(@NotNull AnimationType type) {
        KeyframeAnimation anim = EmotecraftAPI.getAnimation(this.method_5667(), type);
        if (anim == null) return;

        KeyframeAnimation.AnimationBuilder builder = anim.mutableCopy();
        // Only the head is disabled, so unlike attacks the legs and both arms still animate.
        builder.head.setEnabled(false);
        KeyframeAnimation built = builder.build();
        jumpAnimationContainer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(2, Ease.LINEAR),
                new KeyframeAnimationPlayer(built)
        );

        int lenOrig = Math.max(1, built.endTick - built.beginTick);
        jumpLengthTicks = Math.max(5, lenOrig);
        jumpStartAge = field_6012;
        jumpFadeOutStarted = false;
        // Cleared so that a landing is detected only after method_24828 has been seen false during
        // this jump.
        jumpLeftGround = false;
    }

    @Unique
    private void updateJumpFadeOut() {
        // The fade starts at whichever comes first: method_24828 true again after being false, or
        // elapsed reaching length − 4. For length 20, off the ground at elapsed 1 and back at 9,
        // the fade starts at 9 but the state still resets only at 20.
        if (jumpStartAge < 0) return;
        int elapsed = field_6012 - jumpStartAge;

        // Detect when player leaves ground.
        // Animation stays visible while in the air, fades out once either:
        // - airborne detected AND landed back on ground, OR timer expired (safety)
        if (!jumpLeftGround && !this.method_24828()) {
            jumpLeftGround = true;
        }

        boolean landedEarly = jumpLeftGround && this.method_24828();
        boolean timerExpiring = elapsed >= (jumpLengthTicks - JUMP_FADE_OUT_TICKS);

        if (!jumpFadeOutStarted && (landedEarly || timerExpiring)) {
            jumpAnimationContainer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(JUMP_FADE_OUT_TICKS, Ease.LINEAR),
                    null
            );
            jumpFadeOutStarted = true;
        }

        // Reset state after animation fully completes
        if (jumpFadeOutStarted && elapsed >= jumpLengthTicks) {
            jumpStartAge = -1;
            jumpLengthTicks = 0;
            jumpFadeOutStarted = false;
            jumpLeftGround = false;
        }
    }

    /**
     * Removes index 0 MODIFIER_COUNT times, ignoring any Throwable from each removal, and only if
     * setupModifiers has run. It also drops speedModifier.
     */
    @Unique
    private void clearModifiers() {
        if (modified) {
            for (int i = 0; i < MODIFIER_COUNT; i++) {
                try { modAnimationContainer.removeModifier(0); } catch (Throwable e) { }
            }
            modified = false;
            speedModifier = null;
        }
    }

    /**
     * Sets modified so clearModifiers will undo this, and keeps the SpeedModifier for
     * updateAnimationSpeed. Every caller clears first, so the stack never holds more than four of
     * these.
     */
    @Unique
    private void setupModifiers(float speed) {
        modified = true;
        this.speedModifier = new SpeedModifier(speed);
        modAnimationContainer.addModifierBefore(new SneakOffsetModifier(this));
        modAnimationContainer.addModifierBefore(this.speedModifier);
        modAnimationContainer.addModifierBefore(new HeadTrackingModifier(this));
        modAnimationContainer.addModifierBefore(new ItemActionModifier(this));
    }

    /**
     * Does nothing if there is no current clip or the arms are already off; in that case the flag
     * is not changed either. It rebuilds from the stored original with the arms off, crossfades
     * over 5 with modifiers rebuilt at speed field_28627, then calls setupAnim and tick at once.
     * currentAnimation is unchanged, so the next playAnimation with the same clip keeps this
     * variant.
     */
    public void disableArmAnimations() {
        if (currentAnimation != null && armAnimationsEnabled) {
            armAnimationsEnabled = false;
            KeyframeAnimation.AnimationBuilder builder = currentAnimation.mutableCopy();
            builder.leftArm.setEnabled(false);
            builder.rightArm.setEnabled(false);
            builder.head.setEnabled(headAnimationEnabled);
            clearModifiers();
            setupModifiers(field_28627);
            modAnimationContainer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(5, Ease.LINEAR),
                    new KeyframeAnimationPlayer(builder.build())
            );
            modAnimationContainer.setupAnim(0.05F);
            modAnimationContainer.tick();
        }
    }

    /**
     * Same rebuild as disableArmAnimations, but with the arms on and without the immediate
     * setupAnim and tick calls.
     */
    public void enableArmAnimations() {
        if (currentAnimation != null && !armAnimationsEnabled) {
            armAnimationsEnabled = true;
            KeyframeAnimation.AnimationBuilder builder = currentAnimation.mutableCopy();
            builder.leftArm.setEnabled(true);
            builder.rightArm.setEnabled(true);
            builder.head.setEnabled(headAnimationEnabled);
            clearModifiers();
            setupModifiers(field_28627);
            modAnimationContainer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(5, Ease.LINEAR),
                    new KeyframeAnimationPlayer(builder.build())
            );
        }
    }

    /**
     * Ignored when there is no current clip or the head is already enabled; it keeps the current
     * arm flag.
     */
    public void enableHeadAnimation() {
        if (currentAnimation != null && !headAnimationEnabled) {
            headAnimationEnabled = true;
            KeyframeAnimation.AnimationBuilder builder = currentAnimation.mutableCopy();
            builder.leftArm.setEnabled(armAnimationsEnabled);
            builder.rightArm.setEnabled(armAnimationsEnabled);
            builder.head.setEnabled(true);
            clearModifiers();
            setupModifiers(field_28627);
            modAnimationContainer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(5, Ease.LINEAR),
                    new KeyframeAnimationPlayer(builder.build())
            );
        }
    }

    /**
     * Ignored when there is no current clip or the head is already off; it also runs setupAnim and
     * tick immediately.
     */
    public void disableHeadAnimation() {
        if (currentAnimation != null && headAnimationEnabled) {
            headAnimationEnabled = false;
            KeyframeAnimation.AnimationBuilder builder = currentAnimation.mutableCopy();
            builder.leftArm.setEnabled(armAnimationsEnabled);
            builder.rightArm.setEnabled(armAnimationsEnabled);
            builder.head.setEnabled(false);
            clearModifiers();
            setupModifiers(field_28627);
            modAnimationContainer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(5, Ease.LINEAR),
                    new KeyframeAnimationPlayer(builder.build())
            );
            modAnimationContainer.setupAnim(0.05F);
            modAnimationContainer.tick();
        }
    }
}

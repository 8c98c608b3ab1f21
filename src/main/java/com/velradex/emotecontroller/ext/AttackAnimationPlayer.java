package com.velradex.emotecontroller.ext;

import com.velradex.emotecontroller.api.AnimationType;

import org.jetbrains.annotations.NotNull;

/**
 * An interface for managing animations related to attacking and other movements.
 * This interface provides methods for playing attack animations, jump animations, and checking if
 * an attack animation is currently playing. It also handles custom base animations and adjusts
 * the player's pitch based on lag.
 */
public interface AttackAnimationPlayer {

    /**
     * Plays an attack animation based on the given animation type.
     * @param animationType The type of attack animation to play.
     */
    void votiveemotes$playAttackAnimation(@NotNull AnimationType animationType);

    /**
     * Checks if an attack animation is currently playing.
     * @return `true` if an attack animation is playing, `false` otherwise.
     */
    boolean votiveemotes$isAttackPlaying();

    /**
     * Plays a jump animation based on the given animation type.
     * @param animationType The type of jump animation to play.
     */
    void votiveemotes$playJumpAnimation(@NotNull AnimationType animationType);

    /**
     * Retrieves the player's pitch after accounting for lag.
     * @param partialTick The partial tick time used for smoothing the pitch calculation.
     * @return The player's pitch adjusted for lag.
     */
    float votiveemotes$getLaggedPitch(float partialTick);

    /**
     * Checks if the current base animation is a custom animation.
     * @return `true` if a custom base animation is in place, `false` otherwise.
     */
    boolean votiveemotes$hasCustomBaseAnimation();
}

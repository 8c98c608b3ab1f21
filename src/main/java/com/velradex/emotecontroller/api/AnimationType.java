package com.velradex.emotecontroller.api;

/**
 * Every animation slot a player can choose. Emote files are named after the lower-cased constant,
 * e.g. walk_sad.json for WALK.
 */
public enum AnimationType {
    /**
     * Each constant's lower-cased name prefixes its emote keys and files, so renaming one renames
     * those too.
     */
    IDLE, WALK, RUN, SHIFT, SHIFT_WALK, SWIM, SWIM_IDLE, FALL, CLIMB, RIDE, RIDE_WALK, FLY, SIT, LAY,
    CRAWL_LAND, JUMP, ATTACK, SHIFT_ATTACK
}

/*
 * Keeps per-entity hat spring state and advances it with a closed-form damped spring. States are
 * created on demand by entity id in a concurrent map and kept until remove or cleanup drops them.
 * spring updates a two-element {position, velocity} array in place, and buf exposes one shared
 * array for that.
 */
package com.velradex.emotecontroller.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HatPhysics {
    private static final float TAU = (float)(2 * Math.PI);
    private static final float LN2 = 0.693147f;
    private static final float EPS = 1e-5f;

    public static class State {
        public float rollPos, rollVel, prevRollPos;
        public float pitchPos, pitchVel, prevPitchPos;
        public float prevWorldYaw;
        public int   lastAge = -1;
        public float prevVelY;
        public boolean wasOnGround = true;
        public boolean wasInAir;
        public float tickDelta = 0.5f;
        public int   lastUsedAge;
    }

    private static final float[] buf = new float[2];
    private static final Map<Integer, State> states = new ConcurrentHashMap<>();
    private static int cleanupTick;

    public static State getState(int entityId) {
        return states.computeIfAbsent(entityId, k -> new State());
    }

    public static void remove(int entityId) {
        states.remove(entityId);
    }

    public static void cleanup(int currentAge) {
        // The counter increments first, so the first sweep happens on the 400th call; at
        // currentAge 5000 it removes states last used before age 3800.
        if (++cleanupTick % 400 != 0) return;
        states.entrySet().removeIf(e -> currentAge - e.getValue().lastUsedAge > 1200);
    }

    // Advances a damped spring (pv = {position, velocity}) toward goal by dt, solved analytically.
    public static void spring(float[] pv, float goal, float freq, float halflife, float dt) {
        // s is the stiffness (2π·freq)²; y = 2·ln2/halflife, so exp(-y·dt) falls to a quarter
        // after one halflife, and EPS keeps a halflife of 0 from dividing by zero.
        float s = TAU * freq * TAU * freq;
        float d = 4 * LN2 / (halflife + EPS);
        float y = d / 2;
        float disc = s - y * y;
        float pos = pv[0], vel = pv[1];

        // disc picks the regime: positive is underdamped, negative overdamped, near zero critical.
        // For example freq 1 and halflife 1 give s≈39.5, y≈1.39 and disc≈37.6, so the spring
        // oscillates at w≈6.13.
        if (disc > EPS) {
            float w = (float)Math.sqrt(disc);
            float dx = pos - goal;
            float c1 = dx;
            float c2 = (vel + y * dx) / w;
            float amp = (float)Math.sqrt(c1 * c1 + c2 * c2);
            // A negligible amplitude snaps straight to the goal with zero velocity.
            if (amp < EPS) { pv[0] = goal; pv[1] = 0; return; }
            float phi = (float)Math.atan2(c2, c1);
            float decay = (float)Math.exp(-y * dt);
            float wt = w * dt - phi;
            float cosWt = (float)Math.cos(wt);
            float sinWt = (float)Math.sin(wt);
            pv[0] = amp * decay * cosWt + goal;
            pv[1] = amp * decay * (-y * cosWt - w * sinWt);
        } else if (disc < -EPS) {
            // Two real decay rates, y0 > y1; j0 and j1 split the offset so position and velocity
            // match at dt 0, with EPS guarding the division.
            float sq = (float)Math.sqrt(y * y - s);
            float y0 = y + sq;
            float y1 = y - sq;
            float dx = pos - goal;
            float j1 = (-dx * y0 - vel) / (y1 - y0 + EPS);
            float j0 = dx - j1;
            float e0 = (float)Math.exp(-y0 * dt);
            float e1 = (float)Math.exp(-y1 * dt);
            pv[0] = j0 * e0 + j1 * e1 + goal;
            pv[1] = -y0 * j0 * e0 - y1 * j1 * e1;
        } else {
            // Critically damped form: (dx + j1·t)·exp(-y·t).
            float dx = pos - goal;
            float j1 = vel + dx * y;
            float decay = (float)Math.exp(-y * dt);
            pv[0] = (dx + j1 * dt) * decay + goal;
            pv[1] = (j1 - y * (dx + j1 * dt)) * decay;
        }
    }

    /**
     * Returns one shared static array, so callers must read a result before the next spring call
     * reuses it.
     */
    public static float[] buf() {
        return buf;
    }

    private HatPhysics() {}
}

package com.velradex.emotecontroller.debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

/**
 * Holds the rotation-pipeline tuning constants.
 *
 * <p>Values in this class are <strong>volatile</strong>, so they can be changed at
 * runtime from the tuning GUI ({@link RotationTuningScreen}) and be visible to
 * other threads without any locking.
 *
 * <p>Keeping all numbers here lets a single JSON snapshot capture the exact
 * state, and also lets the debug HUD ({@link RotationDebugOverlay}) show
 * the live values alongside observable state (pitch, yaw, cube rotation, ...).
 */
public final class RotationDebugTuning {

    /**
     * Static holder only; all state lives in the static fields and PARAMS.
     */
    private RotationDebugTuning() {
    }

    // --- Global toggle -------------------------------------------------------

    /** Enables debug-only features. */
    public static final boolean DEBUG = false;

    // --- Coefficients (dimensionless) ---------------------------------------

    public static volatile float BODY_FOLLOW = -0.9f;
    /**
     * Coefficients are read by the rotation code each frame; a change takes effect on the next
     * frame without a restart.
     */
    public static volatile float LIMBS_FOLLOW = 0.8f;
    public static volatile float BODY_BEND = 0.0f;
    public static volatile float SPINE_BEND = 0.4f;
    public static volatile float LIMBS_BEND = 0.2f;
    public static volatile float HEAD_COMPENSATE_YAW = 0.0f;
    public static volatile float HEAD_COMPENSATE_PITCH = 3.5f;
    public static volatile float OUTER_JACKET_YAW_COMP = 0.0f;
    public static volatile float OUTER_JACKET_PITCH_COMP = 0.0f;
    public static volatile float OUTER_SLEEVES_YAW_COMP = 0.0f;
    public static volatile float OUTER_PANTS_YAW_COMP = 0.0f;
    public static volatile float ARM_BEND_COMPENSATE = -0.55f;

    // --- Angle limits -------------------------------------------------------

    /** Max bend magnitude in RADIANS (clamped in bendAngle calculation). */
    public static volatile float MAX_BEND = 0.5f;
    /** Max yaw delta between head and body in DEGREES. */
    public static volatile float MAX_YAW = 20.0f;
    /** Max head pitch in DEGREES. */
    public static volatile float MAX_HEAD_PITCH = 105.0f;

    // --- Offsets ------------------------------------------------------------

    public static volatile float SHOULDER_HEIGHT = 0.8f;
    public static volatile float NECK_Z = 1.0f;
    /**
     * Offsets carry no unit here and are formatted with two decimals.
     */
    public static volatile float NECK_Y = 15.0f;

    // --- Parameter descriptor (used by the tuning GUI) -----------------------

    /**
     * Category of a tunable parameter; decides how its value is formatted.
     */
    public enum Kind {
        /** Dimensionless coefficient. */
        COEF,
        /** Angle limit in DEGREES. */
        ANGLE_DEG,
        /** Angle limit in RADIANS (used directly by bendAngle pipeline). */
        ANGLE_RAD,
        /** Offset value. */
        OFFSET
    }

    /** A single tunable parameter (getter + setter + meta). Thread-safe by delegation to volatiles. */
    public static final class Param {
        public final String name;
        public final Kind kind;
        public final float defValue;
        /**
         * Effective click step is baseStep × multiplier, e.g. 0.01 × 10 gives 0.1 per click.
         */
        public final float baseStep; // default step (GUI multiplies this by the current step multiplier)
        /**
         * Getter and setter wrap the static field, so Param holds no copy of the value and always
         * reflects the live field.
         */
        public final DoubleSupplier getter;
        public final DoubleConsumer setter;

        /**
         * Package-private: only the static block here builds descriptors.
         */
        Param(String name, Kind kind, float defValue, float baseStep,
              DoubleSupplier getter,
              DoubleConsumer setter) {
            this.name = name;
            this.kind = kind;
            this.defValue = defValue;
            this.baseStep = baseStep;
            this.getter = getter;
            this.setter = setter;
        }

        /**
         * Narrowed from double back to float; the fields themselves are float.
         */
        public float get() {
            return (float) getter.getAsDouble();
        }

        public void set(float v) {
            // The setter lambdas cast to float, so values are stored at float precision.
            setter.accept(v);
        }

        public void reset() {
            // Restores the default passed at construction, which repeats the field initializer;
            // both must change together.
            setter.accept(defValue);
        }

        /** Human-readable value with unit. */
        public String format() {
            final float v = get();
            return switch (kind) {
                case COEF -> String.format(Locale.ROOT, "%.3f", v);
                case ANGLE_DEG -> String.format(Locale.ROOT, "%.2f°", v);
                // Shows degrees too, e.g. 0.5 rad prints as "0.5000 rad (28.65°)".
                case ANGLE_RAD -> String.format(Locale.ROOT, "%.4f rad (%.2f°)",
                        v, v * 180f / (float) Math.PI);
                case OFFSET -> String.format(Locale.ROOT, "%.2f", v);
            };
        }
    }

    /**
     * Canonical ordered list of tunable parameters - exactly what the tuning
     * GUI renders as a vertical list. Order here equals display order.
     */
    public static final List<Param> PARAMS = new ArrayList<>();

    static {
        // Defaults here must equal the field initializers, or reset changes values that were never
        // edited.
        PARAMS.add(new Param("BODY_FOLLOW",           Kind.COEF,      -0.9f, 0.01f,
                () -> BODY_FOLLOW, v -> BODY_FOLLOW = (float) v));
        PARAMS.add(new Param("LIMBS_FOLLOW",          Kind.COEF,       0.8f, 0.01f,
                () -> LIMBS_FOLLOW, v -> LIMBS_FOLLOW = (float) v));
        PARAMS.add(new Param("BODY_BEND",             Kind.COEF,       0.0f, 0.01f,
                () -> BODY_BEND, v -> BODY_BEND = (float) v));
        PARAMS.add(new Param("SPINE_BEND",            Kind.COEF,       0.4f, 0.01f,
                () -> SPINE_BEND, v -> SPINE_BEND = (float) v));
        PARAMS.add(new Param("LIMBS_BEND",            Kind.COEF,       0.2f, 0.01f,
                () -> LIMBS_BEND, v -> LIMBS_BEND = (float) v));
        PARAMS.add(new Param("HEAD_COMPENSATE_YAW",   Kind.COEF,       0.0f, 0.05f,
                () -> HEAD_COMPENSATE_YAW, v -> HEAD_COMPENSATE_YAW = (float) v));
        PARAMS.add(new Param("HEAD_COMPENSATE_PITCH", Kind.COEF,       3.5f, 0.05f,
                () -> HEAD_COMPENSATE_PITCH, v -> HEAD_COMPENSATE_PITCH = (float) v));
        PARAMS.add(new Param("OUTER_JACKET_YAW_COMP",   Kind.COEF, 0.0f, 0.05f,
                () -> OUTER_JACKET_YAW_COMP, v -> OUTER_JACKET_YAW_COMP = (float) v));
        PARAMS.add(new Param("OUTER_JACKET_PITCH_COMP", Kind.COEF, 0.0f, 0.05f,
                () -> OUTER_JACKET_PITCH_COMP, v -> OUTER_JACKET_PITCH_COMP = (float) v));
        PARAMS.add(new Param("OUTER_SLEEVES_YAW_COMP",  Kind.COEF, 0.0f, 0.05f,
                () -> OUTER_SLEEVES_YAW_COMP, v -> OUTER_SLEEVES_YAW_COMP = (float) v));
        PARAMS.add(new Param("OUTER_PANTS_YAW_COMP",    Kind.COEF, 0.0f, 0.05f,
                () -> OUTER_PANTS_YAW_COMP, v -> OUTER_PANTS_YAW_COMP = (float) v));
        PARAMS.add(new Param("ARM_BEND_COMPENSATE",   Kind.COEF,      -0.55f, 0.01f,
                () -> ARM_BEND_COMPENSATE, v -> ARM_BEND_COMPENSATE = (float) v));

        // MAX_BEND is radians while MAX_YAW and MAX_HEAD_PITCH are degrees; the Kind must match
        // the unit the rotation code uses.
        PARAMS.add(new Param("MAX_BEND",              Kind.ANGLE_RAD,  0.5f,  0.01f,
                () -> MAX_BEND, v -> MAX_BEND = (float) v));
        PARAMS.add(new Param("MAX_YAW",               Kind.ANGLE_DEG, 20.0f,  1.0f,
                () -> MAX_YAW, v -> MAX_YAW = (float) v));
        PARAMS.add(new Param("MAX_HEAD_PITCH",        Kind.ANGLE_DEG,105.0f,  1.0f,
                () -> MAX_HEAD_PITCH, v -> MAX_HEAD_PITCH = (float) v));

        PARAMS.add(new Param("SHOULDER_HEIGHT",       Kind.OFFSET,    0.8f,  0.1f,
                () -> SHOULDER_HEIGHT, v -> SHOULDER_HEIGHT = (float) v));
        PARAMS.add(new Param("NECK_Z",                Kind.OFFSET,    1.0f,  0.1f,
                () -> NECK_Z, v -> NECK_Z = (float) v));
        PARAMS.add(new Param("NECK_Y",                Kind.OFFSET,   15.0f,  0.5f,
                () -> NECK_Y, v -> NECK_Y = (float) v));
    }

    // --- JSON snapshot (for copy/paste persistence) -------------------------

    /** Emits the current state as a pretty-printed JSON object string with four decimal places per value. */
    public static String toJson() {
        // Hand-built JSON: names are fixed identifiers, so no escaping is done.
        StringBuilder sb = new StringBuilder("{\n");
        for (int i = 0; i < PARAMS.size(); i++) {
            Param p = PARAMS.get(i);
            sb.append("  \"").append(p.name).append("\": ")
                    .append(String.format(Locale.ROOT, "%.4f", p.get()));
            // Comma only between entries, never after the last, to keep the JSON valid.
            if (i < PARAMS.size() - 1) sb.append(",");
            sb.append("\n");
        }
        sb.append("}");
        return sb.toString();
    }
}

package com.velradex.emotecontroller.debug;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * In-game GUI for live tuning of every rotation parameter.
 *
 * <p>Layout: a centered panel with the list of parameters - each row shows the
 * current value and three buttons ("-", "+", reset). Near the top there is a
 * "Step" button that multiplies {@link RotationDebugTuning.Param#baseStep} by a
 * cycling factor (x0.1, x1, x10, x100). This lets a user stay in precise mode for
 * fraction-sensitive coefficients (e.g. 0.8 to 0.85) and jump coarsely for
 * angle limits (20° to 50°) without having to click 30 times.
 *
 * <p>Two buttons in the bottom-left corner:
 * <ul>
 *     <li><b>Copy JSON</b> - copies {@link RotationDebugTuning#toJson()} to the clipboard;</li>
 *     <li><b>Reset all</b> - calls {@link RotationDebugTuning.Param#reset()} on every parameter.</li>
 * </ul>
 *
 * <p>The screen does not pause the game while open.
 */
public class RotationTuningScreen extends class_437 {

    /** Multipliers applied to the base step when the user clicks +/-. Indexed by stepIdx. */
    private static final float[] STEP_MULTIPLIERS = {0.1f, 1.0f, 10.0f, 100.0f};
    /**
     * Static, so the chosen multiplier survives closing and reopening the screen.
     */
    private static int stepIdx = 1; // default x1

    // --- Layout constants (vanilla-compatible pixels) ------------------------

    private static final int ROW_H = 22;
    private static final int PAD = 8;
    private static final int WIDTH = 420;

    private class_4185 stepBtn;
    private long copiedMsgUntil = 0L;

    public RotationTuningScreen() {
        super(class_2561.method_43470("Rotation Tuning"));
    }

    // --- Step helpers --------------------------------------------------------

    private static float currentStep() {
        // stepIdx always stays within 0..3 because the step button advances it modulo the array
        // length.
        return STEP_MULTIPLIERS[stepIdx];
    }

    // --- Vanilla screen hooks -----------------------------------------------

    @Override
    protected void method_25426() {
        // Layout here and in the render method must use the same formula or buttons and drawn rows
        // drift apart.
        final int n = RotationDebugTuning.PARAMS.size();
        final int totalH = 60      // header
                + n * ROW_H
                + 60;              // bottom buttons
        // May be negative on narrow windows; the panel then starts off-screen.
        final int x0 = (this.field_22789 - WIDTH) / 2;
        final int y0 = (this.field_22790 - totalH) / 2;

        // Step selector button.
        stepBtn = class_4185.method_46430(stepLabel(), b -> {
            // Cycles ×0.1 → ×1 → ×10 → ×100 → ×0.1.
            stepIdx = (stepIdx + 1) % STEP_MULTIPLIERS.length;
            b.method_25355(stepLabel());
        }).method_46434(x0 + WIDTH - 110, y0 + PAD + 20, 100, 18).method_46431();
        this.method_37063(stepBtn);

        // Per-parameter rows.
        for (int i = 0; i < n; i++) {
            RotationDebugTuning.Param p = RotationDebugTuning.PARAMS.get(i);
            // Rows start 60 pixels below the panel top, after the title, hint and step button.
            final int ry = y0 + 60 + i * ROW_H;

            // Reset button.
            final int btnX = x0 + WIDTH - PAD - 20;
            // The lambda captures this row's Param, so each button edits only its own parameter.
            this.method_37063(class_4185.method_46430(class_2561.method_43470("↺"), b -> p.reset())
                    .method_46434(btnX, ry, 20, 18)
                    .method_46436(
                            class_7919.method_47407(class_2561.method_43470("Reset to default"))
                    )
                    .method_46431());

            // "+" and "-" buttons, positioned left of reset.
            int bx = btnX - 24;
            // Reads currentStep at click time, so a later step change applies to existing buttons.
            this.method_37063(class_4185.method_46430(class_2561.method_43470("+"),
                            b -> p.set(p.get() + p.baseStep * currentStep()))
                    .method_46434(bx, ry, 20, 18).method_46431());
            // Minus sits 22 pixels left of plus: 20 wide plus a 2-pixel gap.
            bx -= 22;
            // No lower or upper bound: values can go negative or past any limit.
            this.method_37063(class_4185.method_46430(class_2561.method_43470("−"),
                            b -> p.set(p.get() - p.baseStep * currentStep()))
                    .method_46434(bx, ry, 20, 18).method_46431());
        }

        // Bottom buttons.
        final int by = y0 + 60 + n * ROW_H + 10;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Copy JSON"), b -> {
            class_310.method_1551().field_1774.method_1455(RotationDebugTuning.toJson());
            // Toast shows for 1.5 seconds after copying.
            copiedMsgUntil = System.currentTimeMillis() + 1500L;
        }).method_46434(x0 + PAD, by, 120, 20).method_46431());

        // Resets every parameter at once; there is no confirmation.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset ALL"), b -> {
            for (RotationDebugTuning.Param p : RotationDebugTuning.PARAMS) {
                p.reset();
            }
        }).method_46434(x0 + PAD + 128, by, 100, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), b -> this.method_25419())
                .method_46434(x0 + WIDTH - PAD - 80, by, 80, 20).method_46431());
    }

    private class_2561 stepLabel() {
        return class_2561.method_43470(String.format("Step: ×%s", formatStep(currentStep())));
    }

    private static String formatStep(float s) {
        // Exact float matches are fine because the values come straight from the same array
        // literals.
        if (s == 0.1f) return "0.1";
        if (s == 1.0f) return "1";
        if (s == 10.0f) return "10";
        if (s == 100.0f) return "100";
        return String.valueOf(s);
    }

    /**
     * The panel fill is drawn first, then the buttons by super on top of it, so they stay
     * visible above the panel.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        final int n = RotationDebugTuning.PARAMS.size();
        // Must match the height formula in the init method.
        final int totalH = 60 + n * ROW_H + 60;
        final int x0 = (this.field_22789 - WIDTH) / 2;
        final int y0 = (this.field_22790 - totalH) / 2;

        // Panel frame.
        context.method_25294(x0, y0, x0 + WIDTH, y0 + totalH, 0xE0101010);
        context.method_25294(x0, y0, x0 + WIDTH, y0 + 1, 0xFF4A4A4A);
        context.method_25294(x0, y0 + totalH - 1, x0 + WIDTH, y0 + totalH, 0xFF4A4A4A);
        context.method_25294(x0, y0, x0 + 1, y0 + totalH, 0xFF4A4A4A);
        context.method_25294(x0 + WIDTH - 1, y0, x0 + WIDTH, y0 + totalH, 0xFF4A4A4A);

        // Vanilla background and widgets.
        super.method_25394(context, mouseX, mouseY, delta);

        // Title.
        context.method_51439(this.field_22793, class_2561.method_43470("§lRotation Tuning"),
                x0 + PAD, y0 + PAD, 0xFFFFFFFF, false);

        // Hint line.
        context.method_51439(this.field_22793,
                class_2561.method_43470("§7Hint: click − / + to change by baseStep × multiplier"),
                x0 + PAD, y0 + PAD + 14, 0xFFAAAAAA, false);

        // Per-parameter rows: left = label, middle = value and base step; buttons sit on the right.
        for (int i = 0; i < n; i++) {
            RotationDebugTuning.Param p = RotationDebugTuning.PARAMS.get(i);
            final int ry = y0 + 60 + i * ROW_H;
            // Vertical offset of 5 centers the text within the 18-pixel buttons.
            final int textY = ry + 5;

            // Zebra-strip for readability.
            if ((i & 1) == 0) {
                context.method_25294(x0 + PAD - 2, ry - 1,
                        x0 + WIDTH - PAD + 2, ry + ROW_H - 3, 0x20FFFFFF);
            }

            context.method_51439(this.field_22793, class_2561.method_43470(p.name),
                    x0 + PAD, textY, 0xFFFFFFFF, false);

            // Value.
            String val = p.format()
                    + "  §8[base ±" + String.format(Locale.ROOT, "%.3g", p.baseStep) + "]";
            // Value column starts 165 pixels right of the label; longer names would overlap it.
            context.method_51439(this.field_22793, class_2561.method_43470("§e" + val),
                    x0 + PAD + 165, textY, 0xFFFFFFFF, false);
        }

        // "JSON copied" toast.
        if (System.currentTimeMillis() < copiedMsgUntil) {
            class_2561 t = class_2561.method_43470("§aJSON copied to clipboard ✓");
            // Width measured so the toast is centered horizontally below the panel.
            int tw = this.field_22793.method_27525(t);
            context.method_27535(this.field_22793, t, (this.field_22789 - tw) / 2,
                    y0 + totalH + 6, 0xFFFFFFFF);
        }
    }

    /** Does not pause the game while open. */
    @Override
    public boolean method_25421() {
        // Returning false keeps the game running so the player model can be watched while tuning.
        return false;
    }
}

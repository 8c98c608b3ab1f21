/*
 * Checks the rotation debug overlay text and the tuning screen. The HUD test sets field_6241 on
 * the local player to 35, renders once, and matches the overlay's lines. It also checks that the
 * vanilla debug HUD hides the overlay and that each F9 press toggles it. The screen test opens the
 * tuning screen with F8 and drives its buttons to step, reset, copy and close, checking
 * RotationDebugTuning values and the clipboard JSON.
 */
package com.velradex.emotecontroller.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velradex.emotecontroller.TestGame;

import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DebugScreensTest {
    /**
     * Renders the HUD at tickDelta 0.5 and returns the text lines it drew.
     */
    private static List<String> hud() {
        return TestGame.CLIENT.renderHud(0.5F).texts;
    }

    /**
     * Records a key press and runs one tick so the key handlers consume it.
     */
    private static void press(int key) {
        class_304.method_1420(key);
        TestGame.tick(1);
    }

    @Test
    void hudShowsLiveNumbersAndTuningAndTheKeyTogglesIt() {
        // 35 is clamped to MAX_YAW, so the relative yaw reads 20.00°, which is 0.3491 rad.
        TestGame.join().field_6241 = 35.0F;
        TestGame.tick(1);
        // hits is read before rendering, and one render adds exactly one, hence hits + 1 below.
        int hits = MixinDiagnostics.setAnglesHits;
        TestGame.CLIENT.method_1561().playerRenderer.method_4054(TestGame.local, 0, 0, new class_4587(), null, 0);
        RotationDebugOverlay.overlayVisible = true;
        List<String> lines = hud();
        assertEquals("§6== ROT DBG ==  animActive=true", lines.get(0));
        assertEquals("§erel    relYawDeg= 20.00°  relYawRad= 0.3491", lines.get(2));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("§bmodel  body.yaw=")));
        assertTrue(lines.contains(String.format("§csetAngles hits=%d  delta= 0.0000  beforeWrite= 0.0000  afterWrite= 0.0000", hits + 1)));
        // The player model's body follows the head by -BODY_FOLLOW of the clamped 20°.
        assertTrue(lines.contains("§apostLib  before= 0.0000  after= 0.3142"));
        assertTrue(lines.contains(String.format("§f%-22s §e%s", "MAX_YAW", "20.00°")));

        TestGame.CLIENT.debugHud.showDebugHud = true;
        // While the vanilla debug HUD shows, the overlay draws nothing.
        assertTrue(hud().isEmpty());
        TestGame.CLIENT.debugHud.showDebugHud = false;
        press(GLFW.GLFW_KEY_F9);
        assertFalse(RotationDebugOverlay.overlayVisible);
        assertTrue(hud().isEmpty());
        class_304.method_1420(GLFW.GLFW_KEY_F9);
        // Two presses recorded before one tick toggle twice, so the overlay stays off; the single
        // press after them turns it on.
        press(GLFW.GLFW_KEY_F9);
        assertFalse(RotationDebugOverlay.overlayVisible);
        press(GLFW.GLFW_KEY_F9);
        assertTrue(RotationDebugOverlay.overlayVisible);
    }

    /**
     * Several rows share the labels "+", "−" and "↺", so index skips that many earlier matches.
     */
    private static class_4185 button(String label, int index) {
        return TestGame.CLIENT.field_1755.buttons.stream()
                .filter(b -> b.method_25369().getString().equals(label)).skip(index).findFirst().orElseThrow();
    }

    @Test
    void tuningScreenStepsValuesResetsCopiesAndCloses() {
        TestGame.join();
        // No screen is open, so F8 opens the tuning screen, and pressing it again keeps the same
        // instance.
        TestGame.CLIENT.method_1507(null);
        press(GLFW.GLFW_KEY_F8);
        class_437 screen = TestGame.CLIENT.field_1755;
        assertInstanceOf(RotationTuningScreen.class, screen);
        press(GLFW.GLFW_KEY_F8);
        assertSame(screen, TestGame.CLIENT.field_1755);
        class_332 drawn = new class_332();
        screen.method_25394(drawn, 0, 0, 0F);
        // The panel is filled before any button label, so the buttons sit on top of it.
        assertEquals(0, drawn.fills.get(0));

        class_4185 step = TestGame.CLIENT.field_1755.buttons.get(0);
        assertEquals("Step: ×1", step.method_25369().getString());
        step.method_25306();
        assertEquals("Step: ×10", step.method_25369().getString());
        button("+", 0).method_25306();
        // At ×10 one "+" moves BODY_FOLLOW from -0.9 to -0.8, so that row's base step is 0.01.
        assertEquals(-0.8F, RotationDebugTuning.BODY_FOLLOW, 1e-6);
        step.method_25306();
        step.method_25306();
        assertEquals("Step: ×0.1", step.method_25369().getString());
        button("−", 13).method_25306();
        // The fourteenth "−" belongs to MAX_YAW; at ×0.1 it moves 20 to 19.9, so that row's base
        // step is 1.
        assertEquals(19.9F, RotationDebugTuning.MAX_YAW, 1e-4);
        step.method_25306();

        button("↺", 0).method_25306();
        // The first "↺" resets only BODY_FOLLOW; MAX_YAW keeps 19.9, as the JSON below shows.
        assertEquals(-0.9F, RotationDebugTuning.BODY_FOLLOW);
        button("Copy JSON", 0).method_25306();
        String json = TestGame.CLIENT.field_1774.method_1460();
        assertEquals(RotationDebugTuning.toJson(), json);
        // toJson writes each value with four decimals on a two-space indented line, BODY_FOLLOW
        // first and NECK_Y last.
        assertTrue(json.startsWith("{\n  \"BODY_FOLLOW\": -0.9000,\n") && json.endsWith("  \"NECK_Y\": 15.0000\n}"));
        assertTrue(json.contains("\"MAX_YAW\": 19.9000,"));
        assertTrue(hud().contains("§aJSON copied to clipboard ✓"));
        button("Reset ALL", 0).method_25306();
        // Reset ALL restores MAX_YAW to 20, and Close leaves field_1755 null.
        assertEquals(20.0F, RotationDebugTuning.MAX_YAW);
        button("Close", 0).method_25306();
        assertNull(TestGame.CLIENT.field_1755);
    }
}

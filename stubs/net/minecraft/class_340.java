// Stand-in for Minecraft's DebugHud (class_340), the F3 screen.
package net.minecraft;

public class class_340 {
    public boolean showDebugHud;

    /** shouldShowDebugHud */
    public boolean method_53536() {
        return showDebugHud;
    }
}

// Stand-in for Fabric API's KeyBindingHelper: the stand-in key bindings count presses by themselves, so
// registering hands the binding back.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Registers nothing here; Fabric adds the binding to the game's key list.
        return keyBinding;
    }
}

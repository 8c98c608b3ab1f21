// Stand-in for Minecraft's Random (class_5819); the mod only passes it on.
package net.minecraft;

public interface class_5819 {
}

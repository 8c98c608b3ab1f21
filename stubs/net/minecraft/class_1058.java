// Stand-in for Minecraft's Sprite (class_1058); the mod only passes it on.
package net.minecraft;

public class class_1058 {
}

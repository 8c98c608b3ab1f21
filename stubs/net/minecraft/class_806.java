// Stand-in for Minecraft's ModelOverrideList (class_806); the mod only passes it on.
package net.minecraft;

public class class_806 {
}

// Stand-in for Minecraft's ModelTransformation (class_809); the mod only passes it on.
package net.minecraft;

public class class_809 {
}

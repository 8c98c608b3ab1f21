// Stand-in for Minecraft's Resource (class_3298): where a listed resource was found.
package net.minecraft;

import java.net.URL;

public record class_3298(URL url) {
}

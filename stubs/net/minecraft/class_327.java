// Stand-in for Minecraft's TextRenderer (class_327): measures text at a fixed 6 pixels a character.
package net.minecraft;

public class class_327 {
    /** getWidth */
    public int method_27525(class_5348 text) {
        return text.getString().length() * 6;
    }
}

// Stand-in for Minecraft's DrawContext (class_332): records the text it is asked to draw and, for each
// fill, how many texts came before it (a renderer is not rebuilt).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> texts = new ArrayList<>();
    public final List<Integer> fills = new ArrayList<>();

    /** drawTextWithShadow */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        texts.add(text);
        return x + renderer.method_27525(() -> text);
    }

    /** drawTextWithShadow */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_25303(renderer, text.getString(), x, y, color);
    }

    /** drawText */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_25303(renderer, text.getString(), x, y, color);
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(texts.size());
    }
}

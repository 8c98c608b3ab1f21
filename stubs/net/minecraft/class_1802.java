// Stand-in for Minecraft's Items (class_1802): only the items the mod names.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8810 = new class_1792(class_1839.field_8952, true);   // torch
    public static final class_1792 field_22001 = new class_1792(class_1839.field_8952, true);  // soul torch
    public static final class_1792 field_16539 = new class_1792(class_1839.field_8952, true);  // lantern
    public static final class_1792 field_22016 = new class_1792(class_1839.field_8952, true);  // soul lantern
    public static final class_1792 field_8204 = new class_1792(class_1839.field_8952, false);  // filled map
    public static final class_1792 field_8251 = new class_1792(class_1839.field_8952, false);  // compass
    public static final class_1792 field_38747 = new class_1792(class_1839.field_8952, false); // recovery compass
    public static final class_1792 field_8557 = new class_1792(class_1839.field_8952, false);  // clock
}

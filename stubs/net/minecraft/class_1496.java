// Stand-in for Minecraft's AbstractHorseEntity (class_1496): a ridden animal.
package net.minecraft;

public class class_1496 extends class_1309 {
    public class_1496(class_1937 world) {
        super(world);
    }
}

// Stand-in for Minecraft's KeyBinding (class_304): counts the presses queued for its key; as in the game, a key
// belongs to the binding created for it last.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_304 {
    private static final Map<Integer, class_304> KEY_TO_BINDING = new ConcurrentHashMap<>();

    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        KEY_TO_BINDING.put(code, this);
    }

    /** onKeyPressed: queues a press on the key's binding */
    public static void method_1420(int code) {
        class_304 binding = KEY_TO_BINDING.get(code);
        if (binding != null) binding.timesPressed++;
    }

    /** wasPressed: takes one queued press */
    public synchronized boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}

// Stand-in for Minecraft's ButtonWidget (class_4185) and its Builder (class_7840): a click runs its action.
package net.minecraft;

public class class_4185 {
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    private class_2561 message;
    private final class_4241 onPress;
    public int x, y, width, height;
    public class_7919 tooltip;

    private class_4185(class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(new class_4185(message, onPress));
    }

    /** onPress: the click */
    public void method_25306() {
        onPress.onPress(this);
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public static class class_7840 {
        private final class_4185 button;

        private class_7840(class_4185 button) {
            this.button = button;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            button.height = height;
            return this;
        }

        /** tooltip */
        public class_7840 method_46436(class_7919 tooltip) {
            button.tooltip = tooltip;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            // Repeated calls return this same button, whereas the game's builder makes a new one
            // on each build.
            return button;
        }
    }
}

// Stand-in for Minecraft's EntityRenderDispatcher (class_898): hands out the player renderer.
package net.minecraft;

public class class_898 {
    public final class_1007 playerRenderer;

    public class_898(class_759 heldItemRenderer) {
        playerRenderer = new class_1007(heldItemRenderer);
    }

    /** getRenderer */
    public class_897<?> method_3953(class_1297 entity) {
        // Null for non-players; the game has a renderer per entity type.
        return entity instanceof class_742 ? playerRenderer : null;
    }
}

// Stand-in for Minecraft's HeldItemFeatureRenderer (class_989): draws each hand's item through the held item
// renderer.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    private final class_759 field_38901;

    public class_989(M contextModel, class_759 heldItemRenderer) {
        super(contextModel);
        this.field_38901 = heldItemRenderer;
    }

    @Override
    public void method_17157(class_4587 matrices, class_4597 consumers, int light, T entity, float limbAngle,
                             float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        boolean right = entity.method_6068() == class_1306.field_6183;
        class_1799 rightStack = right ? entity.method_6047() : entity.method_6079();
        class_1799 leftStack = right ? entity.method_6079() : entity.method_6047();
        method_4192(entity, rightStack, class_811.field_4320, class_1306.field_6183, matrices, consumers, light);
        method_4192(entity, leftStack, class_811.field_4323, class_1306.field_6182, matrices, consumers, light);
    }

    /** renderItem: draws the stack at the hand */
    protected void method_4192(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm, class_4587 matrices,
                               class_4597 consumers, int light) {
        if (stack.method_7960()) return;
        matrices.method_22903();
        // Unlike the game, the stack is not first moved to the model's arm angle or turned; only
        // this fixed shift is applied.
        matrices.method_46416((arm == class_1306.field_6182 ? 1 : -1) / 16.0F, 0.625F, -0.125F);
        field_38901.method_3233(entity, stack, mode, arm == class_1306.field_6182, matrices, consumers, light);
        matrices.method_22909();
    }
}

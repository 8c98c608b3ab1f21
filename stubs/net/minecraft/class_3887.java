// Stand-in for Minecraft's FeatureRenderer (class_3887): a layer drawn over an entity's model.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
    private final M contextModel;

    protected class_3887(M contextModel) {
        this.contextModel = contextModel;
    }

    /** getContextModel */
    public M method_17165() {
        return contextModel;
    }

    /** render */
    public abstract void method_17157(class_4587 matrices, class_4597 consumers, int light, T entity, float limbAngle,
                                      float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch);
}

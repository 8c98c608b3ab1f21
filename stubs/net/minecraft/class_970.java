// Stand-in for Minecraft's ArmorFeatureRenderer (class_970): the armor model takes the context model's pose, as
// the game copies it before drawing the armor; drawing is not rebuilt.
package net.minecraft;

public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {
    public final A armorModel;

    public class_970(M contextModel, A armorModel) {
        super(contextModel);
        this.armorModel = armorModel;
    }

    @Override
    public void method_17157(class_4587 matrices, class_4597 consumers, int light, T entity, float limbAngle,
                             float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // The game copies only for worn armor; here, always.
        method_17165().method_2818(armorModel);
    }
}

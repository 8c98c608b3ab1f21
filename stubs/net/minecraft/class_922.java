// Stand-in for Minecraft's LivingEntityRenderer (class_922): the order in which the game poses and draws a living
// entity (body transforms, model angles, model, features); drawing itself is not rebuilt.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    protected final M model;
    protected final List<class_3887<T, M>> features = new ArrayList<>();

    protected class_922(M model) {
        this.model = model;
    }

    /** getModel */
    public M method_4038() {
        return model;
    }

    /** setupTransforms: turns the body to its yaw */
    public void method_4058(T entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta, float scale) {
        // Only the yaw turn; the game's version also tilts dying, sleeping and spin-attacking
        // bodies.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
    }

    /** render */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        model.field_3447 = entity.field_6252 ? (entity.field_6279 + tickDelta) / 6.0F : 0.0F;
        if (model instanceof class_572<?> biped) biped.field_3400 = entity.method_5715();
        float bodyYaw = class_3532.method_17821(tickDelta, entity.field_6220, entity.field_6283);
        float headYaw = class_3532.method_17821(tickDelta, entity.field_6259, entity.field_6241) - bodyYaw;
        float pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455());
        float animationProgress = entity.field_6012 + tickDelta;
        method_4058(entity, matrices, animationProgress, bodyYaw, tickDelta, 1.0F);
        // Limb angle and distance stay 0 here, unlike the game, which reads the entity's limb
        // animator.
        model.method_17087(entity, 0.0F, 0.0F, animationProgress, headYaw, pitch);
        model.method_2828(matrices, null, light, 0, -1);
        for (class_3887<T, M> feature : features)
            feature.method_17157(matrices, consumers, light, entity, 0.0F, 0.0F, tickDelta, animationProgress, headYaw, pitch);
        matrices.method_22909();
    }
}

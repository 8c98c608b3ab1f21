// Stand-in for Minecraft's PlayerEntityModel (class_591): the outer layers follow their inner parts.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    /** jacket, rightSleeve, leftSleeve, rightPants, leftPants */
    public class_630 field_3483 = new class_630(), field_3486 = new class_630(), field_3484 = new class_630(),
            field_3479 = new class_630(), field_3482 = new class_630();

    @Override
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        field_3483.method_17138(field_3391);
        field_3486.method_17138(field_3401);
        field_3484.method_17138(field_27433);
        field_3479.method_17138(field_3392);
        field_3482.method_17138(field_3397);
    }
}

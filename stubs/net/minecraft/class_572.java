// Stand-in for Minecraft's BipedEntityModel (class_572): the vanilla pose of head, body, arms and legs, with the
// sneaking offsets. Drawing the mesh is the renderer's and is not rebuilt; render only counts its calls.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    private static final float DEG = (float) (Math.PI / 180.0);

    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public class_630 field_3398 = new class_630(), field_3394 = new class_630(), field_3391 = new class_630(),
            field_3401 = new class_630(-5.0F, 2.0F, 0.0F), field_27433 = new class_630(5.0F, 2.0F, 0.0F),
            field_3392 = new class_630(-1.9F, 12.0F, 0.0F), field_3397 = new class_630(1.9F, 12.0F, 0.0F);
    /** sneaking */
    public boolean field_3400;
    public int renderCalls;

    @Override
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3398.field_3675 = headYaw * DEG;
        field_3398.field_3654 = headPitch * DEG;
        field_3391.field_3675 = 0.0F;
        // The idle arm sway is left out here because animationProgress goes unused, and the game
        // also poses the arms for held items, riding and swimming, which this stub does not.
        float swing = limbAngle * 0.6662F;
        field_3401.field_3654 = (float) Math.cos(swing + Math.PI) * limbDistance;
        field_27433.field_3654 = (float) Math.cos(swing) * limbDistance;
        field_3392.field_3654 = (float) Math.cos(swing) * 1.4F * limbDistance;
        field_3397.field_3654 = (float) Math.cos(swing + Math.PI) * 1.4F * limbDistance;
        // A swinging hand turns the body.
        if (field_3447 > 0.0F)
            field_3391.field_3675 = (float) Math.sin(Math.sqrt(field_3447) * Math.PI * 2) * 0.2F;
        if (field_3400) {
            field_3391.field_3654 = 0.5F;
            field_3401.field_3654 += 0.4F;
            field_27433.field_3654 += 0.4F;
            field_3392.field_3655 = field_3397.field_3655 = 4.0F;
            field_3392.field_3656 = field_3397.field_3656 = 12.2F;
            field_3398.field_3656 = 4.2F;
            field_3391.field_3656 = 3.2F;
            field_3401.field_3656 = field_27433.field_3656 = 5.2F;
        } else {
            field_3391.field_3654 = 0.0F;
            field_3392.field_3655 = field_3397.field_3655 = 0.0F;
            field_3392.field_3656 = field_3397.field_3656 = 12.0F;
            field_3398.field_3656 = 0.0F;
            field_3391.field_3656 = 0.0F;
            field_3401.field_3656 = field_27433.field_3656 = 2.0F;
        }
        field_3394.method_17138(field_3398);
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        renderCalls++;
    }

    /** copyBipedStateTo */
    public void method_2818(class_572<T> model) {
        // Only the seven parts are copied, whereas the game's version also copies the sneaking
        // flag, the arm poses and the swing progress.
        model.field_3398.method_17138(field_3398);
        model.field_3394.method_17138(field_3394);
        model.field_3391.method_17138(field_3391);
        model.field_3401.method_17138(field_3401);
        model.field_27433.method_17138(field_27433);
        model.field_3392.method_17138(field_3392);
        model.field_3397.method_17138(field_3397);
    }
}

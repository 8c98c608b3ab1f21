// Stand-in for Minecraft's LivingEntity (class_1309): head and body yaw, hand swing, jump, leaning pitch and
// item use, as the game keeps them.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    /**
     * Fixed at 6 here; the game lengthens or shortens it with Haste and Mining Fatigue.
     */
    private static final int SWING_DURATION = 6;

    /** prevHeadYaw, headYaw, prevBodyYaw, bodyYaw */
    public float field_6259, field_6241, field_6220, field_6283;
    /** handSwinging */
    public boolean field_6252;
    /** handSwingTicks */
    public int field_6279;
    public float leaningPitch, prevLeaningPitch;
    public boolean fallFlying, climbing;
    public class_1306 mainArm = class_1306.field_6183;
    public class_1799 mainHandStack = class_1799.field_8037, offHandStack = class_1799.field_8037;
    private class_1268 activeHand;
    private int itemUseTime;

    protected class_1309(class_1937 world) {
        super(world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_6259 = field_6241;
        field_6220 = field_6283;
        // The swing runs for SWING_DURATION ticks, then stops.
        if (field_6252) {
            if (++field_6279 >= SWING_DURATION) {
                field_6279 = 0;
                field_6252 = false;
            }
        } else {
            field_6279 = 0;
        }
        prevLeaningPitch = leaningPitch;
        leaningPitch = method_20232() ? Math.min(1.0F, leaningPitch + 0.09F) : Math.max(0.0F, leaningPitch - 0.09F);
        if (activeHand != null) itemUseTime++;
    }

    /** jump */
    public void method_6043() {
        // Always 0.42 up here; the game adds Jump Boost, block jump factors and a sprint boost.
        velocity = new class_243(velocity.field_1352, 0.42, velocity.field_1350);
    }

    /** swingHand: a swing past its half restarts, one in its first half goes on. */
    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
        if (!field_6252 || field_6279 >= SWING_DURATION / 2 || field_6279 < 0) {
            field_6279 = -1;
            field_6252 = true;
        }
    }

    /** getLeaningPitch */
    public float method_6024(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevLeaningPitch, leaningPitch);
    }

    /** isFallFlying */
    public boolean method_6128() {
        return fallFlying;
    }

    /** isClimbing */
    public boolean method_6101() {
        return climbing;
    }

    /** getMainArm */
    public class_1306 method_6068() {
        return mainArm;
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return mainHandStack;
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return offHandStack;
    }

    /** setCurrentHand: starts using the item in that hand */
    public void method_6019(class_1268 hand) {
        activeHand = hand;
        itemUseTime = 0;
    }

    /** isUsingItem */
    public boolean method_6115() {
        return activeHand != null;
    }

    /** getActiveHand */
    public class_1268 method_6058() {
        return activeHand == null ? class_1268.field_5808 : activeHand;
    }

    /** getActiveItem */
    public class_1799 method_6030() {
        if (activeHand == null) return class_1799.field_8037;
        return activeHand == class_1268.field_5808 ? mainHandStack : offHandStack;
    }

    /** getItemUseTime */
    public int method_6048() {
        return itemUseTime;
    }
}

// Stand-in for Minecraft's Entity (class_1297): id, uuid, age, position, rotation, velocity and the state
// flags the mod reads, held in plain public fields that the host sets.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    /** age in ticks */
    public int field_6012;
    /** speed */
    public float field_28627;
    /** prevPitch */
    public float field_6004;
    public float pitch;
    public double x, y, z;
    public class_243 velocity = class_243.field_1353;
    public class_4050 pose = class_4050.field_18076;
    public boolean onGround = true, sneaking, sprinting, swimming, touchingWater;
    public class_1297 vehicle;
    public boolean hasPassengers;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    /** tick */
    public void method_5773() {
        // Updates only prevPitch and age; the game's tick also moves the entity and updates far
        // more state.
        field_6004 = pitch;
        field_6012++;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** getVelocity */
    public class_243 method_18798() {
        return velocity;
    }

    /** isOnGround */
    public boolean method_24828() {
        return onGround;
    }

    /** isSneaking */
    public boolean method_5715() {
        return sneaking;
    }

    /** isSprinting */
    public boolean method_5624() {
        return sprinting;
    }

    /** isSwimming */
    public boolean method_5681() {
        return swimming;
    }

    /** isTouchingWater */
    public boolean method_5799() {
        return touchingWater;
    }

    /** isInsideWaterOrBubbleColumn (the stand-in has no bubble columns) */
    public boolean method_5816() {
        return touchingWater;
    }

    /** getPose */
    public class_4050 method_18376() {
        return pose;
    }

    /** isInSwimmingPose */
    public boolean method_20232() {
        return pose == class_4050.field_18079;
    }

    /** hasVehicle */
    public boolean method_5765() {
        return vehicle != null;
    }

    /** getVehicle */
    public class_1297 method_5854() {
        return vehicle;
    }

    /** hasPassengers */
    public boolean method_5782() {
        return hasPassengers;
    }
}

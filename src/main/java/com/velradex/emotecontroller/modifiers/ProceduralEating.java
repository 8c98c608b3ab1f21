/*
 * Drives a procedural eating pose. apply, run on each model pose, moves the using arm so its hand
 * holds the food in front of the face, and records the food's center, orientation, arm and entity
 * age in a weak per-entity map. render then draws the held stack from that record. render only
 * acts when the record has the current age, the matching arm and the current use stack, so apply
 * must run earlier in the same tick.
 */
package com.velradex.emotecontroller.modifiers;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1087;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ProceduralEating {
    private ProceduralEating() {}
    private record Frame(EatingKinematics.Point center, Quaternionf rotation, class_1306 arm, int age) {}
    private static final Map<class_1309, Frame> FRAMES = new WeakHashMap<>();
    public static boolean active(class_1309 e){return e.method_6115()&&e.method_6030().method_7976()==class_1839.field_8950;}
    public static boolean sprite(class_1309 e,class_1799 stack){class_1087 m=class_310.method_1551().method_1480().method_4019(stack,e.method_37908(),e,0);return!m.method_4712()&&!m.method_4713();}
    /**
     * Entities that stop the matching use action, or whose stack fails sprite, lose their record,
     * which makes render fall back to normal drawing.
     */
    public static void apply(class_591<?> model,class_1309 e,float animationProgress){if(!active(e)||!sprite(e,e.method_6030())){FRAMES.remove(e);return;}class_1306 side=e.method_6058()==class_1268.field_5808?e.method_6068():e.method_6068().method_5928();class_630 arm=side==class_1306.field_6183?model.field_3401:model.field_27433,head=model.field_3398;float delta=Math.max(0,Math.min(1,animationProgress-e.field_6012));float t=e.method_6048()+delta,w=EatingKinematics.raise(t),nibble=.25F*(1+(float)Math.sin(t*1.15F));
        // The food center blends by the raise weight from a rest point 7 below and 3 ahead of the
        // shoulder to a point near the face, so at 3.5 ticks it sits halfway; nibble moves the
        // forward offset between 5.6 and 6.1.
        EatingKinematics.Point headPivot=new EatingKinematics.Point(head.field_3657,head.field_3656,head.field_3655),eating=headPivot.add(EatingKinematics.rotate(new EatingKinematics.Point(0,-.7F,-5.6F-nibble),head.field_3654,head.field_3675,head.field_3674)),shoulder=new EatingKinematics.Point(arm.field_3657,arm.field_3656,arm.field_3655),rest=shoulder.add(new EatingKinematics.Point(0,7,-3)),center=rest.scale(1-w).add(eating.scale(w));
        Quaternionf orientation=new Quaternionf().rotationZYX(head.field_3674,head.field_3675,head.field_3654);
        // Keep the food in front of the face in head space.
        Vector3f local=new Vector3f(center.x()-head.field_3657,center.y()-head.field_3656,center.z()-head.field_3655);new Quaternionf(orientation).conjugate().transform(local);local.z=Math.min(local.z,-5.4F);orientation.transform(local);center=headPivot.add(new EatingKinematics.Point(local.x,local.y,local.z));
        // The grip sits 2.2 units along the head's rotated y from the center; the solved pitch,
        // yaw and bend go to the arm, which is then copied to its paired part and bent the same
        // way.
        EatingKinematics.Point grip=center.add(EatingKinematics.rotate(new EatingKinematics.Point(0,2.2F,0),head.field_3654,head.field_3675,head.field_3674));EatingKinematics.ArmPose pose=EatingKinematics.solve(shoulder,grip);arm.field_3654=pose.pitch();arm.field_3675=pose.yaw();arm.field_3674=0;IBendHelper.INSTANCE.bend(arm,new Pair<>(0f,pose.bend()));(side==class_1306.field_6183?model.field_3486:model.field_3484).method_17138(arm);IBendHelper.INSTANCE.bend(side==class_1306.field_6183?model.field_3486:model.field_3484,new Pair<>(0f,pose.bend()));FRAMES.put(e,new Frame(center,orientation,side,e.field_6012));}
    /**
     * Positions are scaled by 1/16 before translating, and the extra half-turn about x and half
     * scale set how the stack is drawn; the finally block pops the pushed matrix even if drawing
     * throws.
     */
    public static boolean render(class_1309 e,class_1799 stack,class_1306 arm,class_4587 matrices,class_4597 consumers,int light,class_759 renderer){Frame f=FRAMES.get(e);if(!active(e)||f==null||f.arm!=arm||f.age!=e.field_6012||stack!=e.method_6030())return false;matrices.method_22903();try{matrices.method_46416(f.center.x()/16,f.center.y()/16,f.center.z()/16);matrices.method_22907(f.rotation);matrices.method_22907(new Quaternionf().rotationX((float)Math.PI));matrices.method_22905(.5F,.5F,.5F);renderer.method_3233(e,stack,class_811.field_4315,false,matrices,consumers,light);return true;}finally{matrices.method_22909();}}
}

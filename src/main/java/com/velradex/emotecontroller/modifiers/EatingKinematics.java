/*
 * Geometry helpers for the eating animation: a small vector type, rotation of points by pitch, yaw
 * and roll, a two-segment arm solver, and timing curves that map use time to a raise weight and a
 * bite stage.
 */
package com.velradex.emotecontroller.modifiers;

public final class EatingKinematics {
    private EatingKinematics() {}
    public record Point(float x,float y,float z){public Point add(Point b){return new Point(x+b.x,y+b.y,z+b.z);}public Point subtract(Point b){return new Point(x-b.x,y-b.y,z-b.z);}public Point scale(float v){return new Point(x*v,y*v,z*v);}public float length(){return(float)Math.sqrt(x*x+y*y+z*z);}}
    public record ArmPose(float pitch,float yaw,float bend){}
    public static Point rotate(Point p,float pitch,float yaw,float roll){float cx=(float)Math.cos(pitch),sx=(float)Math.sin(pitch),cy=(float)Math.cos(yaw),sy=(float)Math.sin(yaw),cz=(float)Math.cos(roll),sz=(float)Math.sin(roll);float y=p.y*cx-p.z*sx,z=p.y*sx+p.z*cx;float x=p.x*cy+z*sy;z=-p.x*sy+z*cy;return new Point(x*cz-y*sz,x*sz+y*cz,z);}
    // Two-segment arm IK: upper arm 4 units, forearm 6 units.
    public static ArmPose solve(Point shoulder,Point grip){Point d=grip.subtract(shoulder);float horizontal=(float)Math.hypot(d.x,d.z);float distance=Math.max(2.01F,Math.min(9.98F,d.length()));float bend=-(float)Math.acos(clamp((distance*distance-52.0F)/48.0F,-1,1));float pitch=(float)Math.atan2(-horizontal,d.y)-(float)Math.atan2(6.0*Math.sin(bend),4.0+6.0*Math.cos(bend));return new ArmPose(pitch,(float)Math.atan2(-d.x,-d.z),bend);}
    public static Point wrist(Point shoulder,ArmPose a){return shoulder.add(rotate(new Point(0,4+6*(float)Math.cos(a.bend),6*(float)Math.sin(a.bend)),a.pitch,a.yaw,0));}
    public static float raise(float ticks){float t=clamp(ticks/7.0F,0,1);return t*t*(3-2*t);}
    /**
     * The first 12% of the duration stays at stage 0, and the stage then rises linearly to 16; at
     * used/duration 0.56 the stage is (0.44/0.88)·16 = 8.
     */
    public static int biteStage(float used,float duration){if(!Float.isFinite(used)||!Float.isFinite(duration)||duration<=0)return 0;return(int)clamp((used/duration-0.12F)/0.88F*16,0,16);}
    public static float biteHeight(int stage,int column){if(stage<=0)return 1;if(stage>=16)return 0;int[] scallop={0,0,1,1,2,2,1,1,0,0,1,1,2,2,1,1};return clamp((16-stage-scallop[column&15])/16.0F,0,1);}
    private static float clamp(float v,float a,float b){return Math.max(a,Math.min(b,v));}
}

// Stand-in for Minecraft's ModelTransformationMode (class_811): ground, third-person right hand, third-person left hand.
package net.minecraft;

public enum class_811 {
    field_4315, field_4320, field_4323
}

// Stand-in for Minecraft's PacketByteBuf (class_2540): wraps a real netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    /** writeBytes */
    public class_2540 method_52983(byte[] bytes) {
        buf.writeBytes(bytes);
        return this;
    }

    /** readBytes */
    public class_2540 method_52979(byte[] bytes) {
        buf.readBytes(bytes);
        return this;
    }

    public int readableBytes() {
        return buf.readableBytes();
    }
}

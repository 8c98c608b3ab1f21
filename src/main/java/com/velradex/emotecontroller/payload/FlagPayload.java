/*
 * Carries a raw byte array under the key built from "emotecontroller" and "flag". The codec writes
 * the bytes unchanged and reads back whatever remains in the buffer.
 */
package com.velradex.emotecontroller.payload;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record FlagPayload(byte[] data) implements class_8710 {
    public static final class_8710.class_9154<FlagPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("emotecontroller", "flag"));

    // The payload body is the raw remaining bytes, without a length prefix
    public static final class_9139<class_2540, FlagPayload> CODEC =
            class_9139.method_56438(
                    (value, buf) -> buf.method_52983(value.data),
                    buf -> {
                        // Taking every readable byte means nothing may follow this body in the
                        // buffer, and an empty body yields a zero-length array.
                        final byte[] arr = new byte[buf.readableBytes()];
                        buf.method_52979(arr);
                        return new FlagPayload(arr);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

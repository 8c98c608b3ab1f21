/*
 * Wraps an opaque byte array as a payload keyed by the strings "emotecontroller" and "animation",
 * with a codec that writes the array verbatim and decodes every byte left in the buffer.
 */
package com.velradex.emotecontroller.payload;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record AnimationPayload(byte[] data) implements class_8710 {
    public static final class_8710.class_9154<AnimationPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("emotecontroller", "animation"));

    // The payload body is the raw remaining bytes, without a length prefix
    public static final class_9139<class_2540, AnimationPayload> CODEC =
            class_9139.method_56438(
                    (value, buf) -> buf.method_52983(value.data),
                    buf -> {
                        // Because the array is sized to all readable bytes, the decoder consumes
                        // the rest of the buffer, and an empty body decodes to a zero-length
                        // array.
                        final byte[] arr = new byte[buf.readableBytes()];
                        buf.method_52979(arr);
                        return new AnimationPayload(arr);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

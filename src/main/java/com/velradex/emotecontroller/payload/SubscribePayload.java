/*
 * Holds a byte array under the key made from "emotecontroller" and "subscribe".
 * AnimSubscriptionState fills it with UTF-8 JSON, and its codec copies the bytes without any
 * framing.
 */
package com.velradex.emotecontroller.payload;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SubscribePayload(byte[] data) implements class_8710 {
    public static final class_8710.class_9154<SubscribePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("emotecontroller", "subscribe"));

    // The payload body is the raw remaining bytes, without a length prefix
    public static final class_9139<class_2540, SubscribePayload> CODEC =
            class_9139.method_56438(
                    (value, buf) -> buf.method_52983(value.data),
                    buf -> {
                        // The decoder reads to the end of the buffer, so the JSON text must be the
                        // whole body; a body of zero bytes gives an empty array.
                        final byte[] arr = new byte[buf.readableBytes()];
                        buf.method_52979(arr);
                        return new SubscribePayload(arr);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

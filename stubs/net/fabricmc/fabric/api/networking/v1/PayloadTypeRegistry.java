// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id, per direction. A second
// registration of an id throws IllegalArgumentException, as Fabric does. Sending a payload encodes it with its
// codec into a real buffer and decodes it again, as the other side of a connection would.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();

    private final Map<class_2960, class_9139<? super class_2540, ? extends class_8710>> codecs = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    /**
     * Returns nothing here; Fabric's register returns the registered payload type.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_2540, T> codec) {
        if (codecs.putIfAbsent(id.comp_2242(), codec) != null)
            throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered!");
    }

    /** Encodes the payload with its registered codec and decodes it back, as it crosses the connection. */
    @SuppressWarnings("unchecked")
    public class_8710 transfer(class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<class_2540, class_8710> codec = (class_9139<class_2540, class_8710>) codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Payload " + id + " is not registered");
        class_2540 buf = new class_2540(Unpooled.buffer());
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}

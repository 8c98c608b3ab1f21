// Stand-in for the game's server with the mod's server side: it holds each player's animation choices (each
// with the player's version counter at the time) and flags, answers a subscribe with the choices newer than the
// client's knownVersion, oldest first, and the flags it holds for that player, and pushes later changes to
// subscribed clients. Payloads cross the connection through their registered codecs.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velradex.emotecontroller.payload.AnimationPayload;
import com.velradex.emotecontroller.payload.FlagPayload;
import com.velradex.emotecontroller.payload.SubscribePayload;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class GameServer {
    private record Choice(String type, String name, long version) {}

    private final Map<UUID, Map<String, Choice>> choices = new ConcurrentHashMap<>();
    private final Map<UUID, Map<String, Boolean>> flags = new ConcurrentHashMap<>();
    private final Set<UUID> subscribed = ConcurrentHashMap.newKeySet();
    /** Every JSON request the client sent, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    /** The client's connection to this server. */
    public PacketSender connection() {
        return payload -> receive((SubscribePayload) PayloadTypeRegistry.playC2S().transfer(payload));
    }

    public void setChoice(UUID player, String type, String name, long version) {
        Choice choice = new Choice(type, name, version);
        choices.computeIfAbsent(player, k -> new ConcurrentHashMap<>()).put(type, choice);
        if (subscribed.contains(player)) sendChoice(player, choice);
    }

    public void setFlag(UUID player, String flag, boolean value) {
        flags.computeIfAbsent(player, k -> new ConcurrentHashMap<>()).put(flag, value);
        if (subscribed.contains(player)) sendFlag(player, flag, value);
    }

    private void receive(SubscribePayload payload) {
        String json = new String(payload.data(), StandardCharsets.UTF_8);
        received.add(json);
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        UUID player = UUID.fromString(request.get("uuid").getAsString());
        if ("unsubscribe".equals(request.get("action").getAsString())) {
            subscribed.remove(player);
            return;
        }
        subscribed.add(player);
        long known = request.get("knownVersion").getAsLong();
        choices.getOrDefault(player, Map.of()).values().stream()
                .filter(choice -> choice.version() > known)
                .sorted(Comparator.comparingLong(Choice::version))
                .forEach(choice -> sendChoice(player, choice));
        flags.getOrDefault(player, Map.of()).forEach((flag, value) -> sendFlag(player, flag, value));
    }

    private static void sendChoice(UUID player, Choice choice) {
        JsonObject packet = new JsonObject();
        packet.addProperty("type", choice.type());
        packet.addProperty("name", choice.name());
        packet.addProperty("version", choice.version());
        JsonObject json = new JsonObject();
        json.addProperty("uuid", player.toString());
        json.add("animationPacket", packet);
        ClientPlayNetworking.receive(new AnimationPayload(json.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static void sendFlag(UUID player, String flag, boolean value) {
        JsonObject json = new JsonObject();
        json.addProperty("flag", flag);
        json.addProperty("value", value);
        json.addProperty("uuid", player.toString());
        ClientPlayNetworking.receive(new FlagPayload(json.toString().getBytes(StandardCharsets.UTF_8)));
    }
}

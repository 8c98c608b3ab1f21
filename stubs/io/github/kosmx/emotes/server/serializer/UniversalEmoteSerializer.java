// Stand-in for Emotecraft's UniversalEmoteSerializer: reads the JSON emote format into KeyframeAnimations.
package io.github.kosmx.emotes.server.serializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads this subset: {"name": optional, "emote": {"beginTick", "endTick", "stopTick", "isLoop"
 * (boolean or "true"/"false"), "returnTick", "moves": [{"tick": N, "easing": "linear",
 * "<part>": {"<axis>": value, ...}}, ...]}}. Parts head, torso, body, rightArm, leftArm, rightLeg,
 * leftLeg; axes x, y, z, pitch, yaw, roll, bend, axis. Defaults: beginTick 0, endTick the last move
 * tick, stopTick endTick, returnTick beginTick, isLoop false, easing linear. Other keys of a move are
 * ignored; an unknown axis in a part is an error.
 */
public final class UniversalEmoteSerializer {
    private UniversalEmoteSerializer() {
    }

    /**
     * One animation read from the stream (not closed here). Throws IOException for a null stream,
     * unreadable or malformed data, and IllegalArgumentException for a format other than "json".
     */
    public static List<KeyframeAnimation> readData(InputStream stream, String filename, String format) throws IOException {
        // Only json is read here; Emotecraft's serializer also reads its binary and other emote
        // formats.
        if (!"json".equalsIgnoreCase(format))
            throw new IllegalArgumentException("unsupported emote format: " + format);
        String source = filename == null ? "emote" : filename;
        if (stream == null)
            throw new IOException("no data for " + source);
        try {
            JsonElement root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            return List.of(read(root.getAsJsonObject()));
        } catch (RuntimeException e) {
            throw new IOException("bad emote JSON in " + source + ": " + e.getMessage(), e);
        }
    }

    private static KeyframeAnimation read(JsonObject root) {
        if (!root.has("emote") || !root.get("emote").isJsonObject())
            throw new IllegalArgumentException("no \"emote\" object");
        JsonObject emote = root.getAsJsonObject("emote");
        KeyframeAnimation.AnimationBuilder b = new KeyframeAnimation.AnimationBuilder();
        if (root.has("name"))
            b.name = root.get("name").isJsonPrimitive() ? root.get("name").getAsString() : root.get("name").toString();

        int lastMoveTick = 0;
        JsonArray moves = emote.has("moves") ? emote.getAsJsonArray("moves") : new JsonArray();
        for (JsonElement element : moves) {
            JsonObject move = element.getAsJsonObject();
            if (!move.has("tick")) throw new IllegalArgumentException("a move has no \"tick\"");
            int tick = move.get("tick").getAsInt();
            lastMoveTick = Math.max(lastMoveTick, tick);
            Ease ease = Ease.getEase(move.has("easing") ? move.get("easing").getAsString() : "linear");
            for (String partName : KeyframeAnimation.PART_NAMES) {
                if (!move.has(partName)) continue;
                KeyframeAnimation.Part part = b.getPart(partName);
                for (Map.Entry<String, JsonElement> axis : move.getAsJsonObject(partName).entrySet())
                    part.addKeyFrame(axis.getKey(), tick, axis.getValue().getAsFloat(), ease);
            }
        }

        b.beginTick = intOr(emote, "beginTick", 0);
        b.endTick = intOr(emote, "endTick", lastMoveTick);
        b.stopTick = intOr(emote, "stopTick", b.endTick);
        b.returnTick = intOr(emote, "returnTick", b.beginTick);
        b.isLoop = emote.has("isLoop") && bool(emote.get("isLoop"));
        return b.build();
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        return o.has(key) ? o.get(key).getAsInt() : fallback;
    }

    private static boolean bool(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        String s = e.getAsString().trim().toLowerCase(Locale.ROOT);
        if (s.equals("true")) return true;
        if (s.equals("false")) return false;
        throw new IllegalArgumentException("isLoop is neither true nor false: " + e);
    }
}

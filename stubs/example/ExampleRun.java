// The example start: does the host's part only (the stand-in client, server and world, as the game would drive
// them) and prints what the mod did. Run it with the README's start command, which adds the loader agent.
package example;

import com.mojang.authlib.GameProfile;
import com.velradex.emotecontroller.api.AnimationLayerCache;
import com.velradex.emotecontroller.api.EmotecraftAPI;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_4050;
import net.minecraft.class_591;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.lwjgl.glfw.GLFW;

import server.GameServer;

public final class ExampleRun {
    private static class_310 client;

    public static void main(String[] args) {
        client = new class_310();
        GameServer server = new GameServer();
        class_638 world = new class_638();
        class_746 steve = new class_746(world, new GameProfile(UUID.randomUUID(), "Steve"));
        client.joinWorld(world, steve, server.connection());

        class_742 alex = new class_742(world, new GameProfile(UUID.randomUUID(), "Alex"));
        UUID id = alex.method_5667();
        server.setChoice(id, "IDLE", "sniper", 1);
        server.setChoice(id, "WALK", "sad", 2);
        server.setChoice(id, "RUN", "rage", 3);
        server.setChoice(id, "ATTACK", "slash", 4);
        server.setChoice(id, "JUMP", "hop", 5);
        world.addEntity(alex);
        client.awaitTasks();
        System.out.println("payloads the server received:");
        server.received.forEach(json -> System.out.println("  " + json));
        System.out.println("Alex's choices: WALK=" + EmotecraftAPI.getSelectionName(id, com.velradex.emotecontroller.api.AnimationType.WALK)
                + " (version accepted " + com.velradex.emotecontroller.subscription.AnimSubscriptionState.getVersion(id) + ")");

        tick(alex, "standing", 3);
        for (int i = 0; i < 4; i++) move(alex, 0.2);
        print(alex, "walking");
        alex.sprinting = true;
        for (int i = 0; i < 4; i++) move(alex, 0.35);
        print(alex, "running");
        alex.sprinting = false;

        alex.method_23667(class_1268.field_5808, false);
        tick(alex, "after a swing", 1);
        tick(alex, "8 ticks later", 8);

        alex.method_6043();
        alex.onGround = false;
        tick(alex, "jumping", 2);
        alex.onGround = true;
        tick(alex, "landed", 6);

        alex.swimming = alex.touchingWater = true;
        alex.pose = class_4050.field_18079;
        alex.pitch = 30;
        tick(alex, "swimming", 3);
        class_4587 matrices = new class_4587();
        client.entityRenderDispatcher.playerRenderer.method_4058(alex, matrices, alex.field_6012, 180, 0.5F, 1);
        System.out.println("  swimming pose=" + alex.method_20232() + " leaning pitch=" + alex.method_6024(0.5F)
                + " body transform (euler deg)=" + matrices.position().getEulerAnglesXYZ(new org.joml.Vector3f()).mul(57.29578F));
        alex.swimming = alex.touchingWater = false;
        alex.pose = class_4050.field_18076;
        alex.pitch = 0;

        alex.mainHandStack = new class_1799(new class_1792(class_1839.field_8950, false));
        alex.method_6019(class_1268.field_5808);
        class_591<class_742> model = client.entityRenderDispatcher.playerRenderer.method_4038();
        for (int i = 1; i <= 4; i++) {
            alex.field_6241 = 10 * i;
            client.method_1574();
            client.entityRenderDispatcher.playerRenderer.method_4054(alex, 0, 0.5F, new class_4587(), null, 0xF000F0);
        }
        print(alex, "eating, head turning");
        System.out.printf("model: head yaw=%.3f pitch=%.3f, body yaw=%.3f, right arm pitch=%.3f bend=%s, hat x=%.3f%n",
                model.field_3398.field_3675, model.field_3398.field_3654, model.field_3391.field_3675,
                model.field_3401.field_3654, IBendHelper.INSTANCE.getBend(model.field_3401), model.field_3394.field_3657);
        for (class_759.Drawn drawn : client.heldItemRenderer.drawn)
            System.out.printf("held item drawn (%s) at %s%n", drawn.mode(), drawn.pose().getTranslation(new org.joml.Vector3f()));
        System.out.println("right arm through the pose modifiers: "
                + AnimationLayerCache.getTransform(alex.method_5628(), "rightArm", TransformType.ROTATION, 0.5F, Vec3f.ZERO));

        System.out.println("HUD:");
        client.renderHud(0.5F).texts.stream().limit(10).forEach(line -> System.out.println("  " + line));
        class_304.method_1420(GLFW.GLFW_KEY_F8);
        client.method_1574();
        System.out.println("tuning key opened " + client.field_1755.getClass().getSimpleName() + " with "
                + client.field_1755.buttons.size() + " buttons");
        client.field_1755.buttons.stream().filter(b -> b.method_25369().getString().equals("Copy JSON"))
                .findFirst().ifPresent(class_4185::method_25306);
        System.out.println("clipboard: " + client.field_1774.method_1460().lines().limit(3).toList() + " ...");

        client.disconnect();
        System.out.println("after disconnect: choices held=" + EmotecraftAPI.PACKETS.size());
    }

    private static void move(class_742 player, double dx) {
        player.method_5814(player.x + dx, player.y, player.z);
        client.method_1574();
    }

    private static void tick(class_742 player, String what, int ticks) {
        for (int i = 0; i < ticks; i++) client.method_1574();
        print(player, what);
    }

    private static void print(class_742 player, String what) {
        List<IAnimation> layers = PlayerAnimationAccess.getPlayerAnimLayer(player).getLayers();
        StringBuilder line = new StringBuilder(String.format("%-26s", what + ":"));
        String[] names = {"base", "jump", "attack"};
        for (int i = 0; i < 3; i++) {
            ModifierLayer<?> layer = (ModifierLayer<?>) layers.get(i);
            line.append(' ').append(names[i]).append('=')
                    .append(layer.getAnimation() instanceof KeyframeAnimationPlayer p ? p.getData().name : "-");
            for (int m = 0; i == 0 && m < layer.size(); m++)
                if (layer.getModifier(m) instanceof SpeedModifier speed) line.append(String.format(" (speed %.2f)", speed.speed));
        }
        System.out.println(line);
    }
}

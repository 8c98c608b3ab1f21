// Stand-in for Minecraft's PlayerEntity (class_1657): uuid from the profile, abilities, and the tick that also
// advances the player's animation stack, as playerAnimator does in the game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

public abstract class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(world);
        this.uuid = profile.getId();
        this.x = pos.x;
        this.y = pos.y;
        this.z = pos.z;
        this.field_6241 = this.field_6259 = this.field_6283 = this.field_6220 = yaw;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this instanceof class_742 player) PlayerAnimationAccess.getPlayerAnimLayer(player).tick();
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }
}

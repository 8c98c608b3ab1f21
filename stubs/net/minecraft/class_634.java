// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's side of a server connection.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.PacketSender;

public class class_634 {
    public final PacketSender toServer;

    public class_634(PacketSender toServer) {
        this.toServer = toServer;
    }
}

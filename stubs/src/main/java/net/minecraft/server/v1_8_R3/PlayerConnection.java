// Stand-in for Minecraft's player connection: prints the chat packets sent to the player.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerConnection {

    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(PacketPlayOutChat packet) {
        Bukkit.getServer().print("[" + player.getName() + (packet.getType() == 2 ? " actionbar] " : "] ") + packet.getComponent().getText());
    }
}

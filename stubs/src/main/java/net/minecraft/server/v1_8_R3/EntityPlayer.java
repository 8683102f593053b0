// Stand-in for Minecraft's server-side player: holds the player's connection.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class EntityPlayer {

    public PlayerConnection playerConnection;

    public EntityPlayer(Player player) {
        playerConnection = new PlayerConnection(player);
    }
}

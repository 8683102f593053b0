// Stand-in for Bukkit's console sender: prints what it is sent and has every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    public void sendMessage(String message) {
        Bukkit.getServer().print(message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }
}

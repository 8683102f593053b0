// Stand-in for Bukkit's Command: what a plugin's executor is handed.
package org.bukkit.command;

public class Command {
}

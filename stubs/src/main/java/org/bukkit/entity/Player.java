// Stand-in for a Bukkit player: a name, a location, a 36-slot inventory whose slot 0 is the hand, an open inventory.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements OfflinePlayer, CommandSender {

    private final String name;
    private final boolean op;
    private final Inventory inventory = new Inventory(36, "container.inventory");
    private Inventory openInventory;
    private Location location;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        // Always the offline-mode UUID built from the name; on an online-mode Bukkit server the id
        // comes from the player's account.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    public Player getPlayer() {
        return this;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        // Any permission is granted to an op and denied to others; Bukkit looks up the permission
        // and its default.
        return op;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack hand = inventory.getItem(0);
        return hand == null ? new ItemStack(Material.AIR, 0) : hand;
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(0, item);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getServer().print("[" + name + " opens] " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        inventory.print();
    }

    public void closeInventory() {
        openInventory = null;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + " sound] " + sound);
    }
}

// Stand-in for Bukkit's InventoryClickEvent: a player's click on a raw slot of his view, the open inventory's slots, then his own 36.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Unlike Bukkit's, it keeps no click type or cursor item.
 */
public class InventoryClickEvent extends Event {

    private final Player whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}

// Stand-in for Bukkit's InventoryHolder: who owns an inventory.
package org.bukkit.inventory;

/**
 * Unlike Bukkit's, it declares no getInventory().
 */
public interface InventoryHolder {
}

// Stand-in for Bukkit's ItemFlag: what an item's tooltip hides.
package org.bukkit.inventory;

/**
 * Only two of Bukkit's flags exist here.
 */
public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES
}

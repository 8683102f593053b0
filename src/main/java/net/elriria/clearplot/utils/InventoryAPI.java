/*
 * Tells whether a player's inventory has at least one free slot by counting null entries in its
 * contents. The constants table, built in the static initializer, supplies the counter's start
 * value and the value returned for true.
 */
package net.elriria.clearplot.utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventoryAPI
{
    private static int[] constants;
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    private static void initConstants() {
        (InventoryAPI.constants = new int[2])[0] = ((0x60 ^ 0x33) & ~(0x51 ^ 0x2));
        InventoryAPI.constants[1] = " ".length();
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    static {
        initConstants();
    }
    
    public static boolean verifyInv(final Player p) {
        // Only null slots are counted, so a slot holding any item, even a stack of one, counts as
        // full; constants[1] is 1, so a positive count returns true.
        int emptySlots = InventoryAPI.constants[0];
        final ItemStack[] contents = p.getInventory().getContents();
        for (final ItemStack item : contents) {
            if (isNull(item)) {
                ++emptySlots;
            }
        }
        return isPositive(emptySlots) ? (InventoryAPI.constants[1] != 0) : (InventoryAPI.constants[0] != 0);
    }
}

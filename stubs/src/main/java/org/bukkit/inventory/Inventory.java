// Stand-in for a Bukkit inventory: a title and numbered slots, where an empty slot is null.
package org.bukkit.inventory;

import org.bukkit.Bukkit;

public class Inventory {

    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null || item.getAmount() == 0 ? null : item;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    /**
     * Stacks onto the first similar item with no size limit and drops what finds no slot; Bukkit
     * caps stacks at their maximum size and returns what did not fit.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = 0;
            while (slot < contents.length && (contents[slot] == null || !contents[slot].isSimilar(item))) {
                slot++;
            }
            if (slot < contents.length) {
                contents[slot].setAmount(contents[slot].getAmount() + item.getAmount());
                continue;
            }
            slot = 0;
            while (slot < contents.length && contents[slot] != null) {
                slot++;
            }
            if (slot < contents.length) {
                contents[slot] = item.clone();
            }
        }
    }

    public void print() {
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = contents[slot];
            if (item != null) {
                String name = item.getItemMeta().getDisplayName();
                Bukkit.getServer().print("  " + slot + ": " + item.getType() + ":" + item.getDurability() + " x" + item.getAmount() + (name == null ? "" : " " + name));
            }
        }
    }
}

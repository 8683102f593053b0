/*
 * Builds a one-item stack step by step: each setter reads the stack's meta, changes it and writes
 * it back, then returns the builder so calls can be chained, and toItemStack hands out the result.
 */
package net.elriria.clearplot.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private ItemStack item;

    public ItemBuilder(Material material, short data) {
        this(new ItemStack(material, 1, data));
    }

    public ItemBuilder(int id, short data) {
        this(new ItemStack(id, 1, data));
    }

    public ItemBuilder(ItemStack item) {
        this.item = item;
    }

    public ItemBuilder setName(String name) {
        // Bukkit's getItemMeta gives a copy, so a change reaches the item only once setItemMeta
        // stores it back.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addItemFlag(ItemFlag flag) {
        ItemMeta meta = item.getItemMeta();
        meta.addItemFlags(flag);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder glow(boolean glow) {
        // With false nothing changes, so a glow set earlier is never removed.
        if (glow) {
            ItemMeta meta = item.getItemMeta();
            // An enchantment gives the item its shimmer, and HIDE_ENCHANTS keeps the enchantment's
            // name out of the tooltip.
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            item.setItemMeta(meta);
        }
        return this;
    }

    public ItemStack toItemStack() {
        // Returns the builder's own stack rather than a copy, so later calls on this builder still
        // change it.
        return item;
    }
}

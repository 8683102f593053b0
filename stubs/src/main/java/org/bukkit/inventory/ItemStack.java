// Stand-in for Bukkit's ItemStack: a material, a data value, an amount and a copied meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {

    private final Material type;
    private final short durability;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
        this.meta = type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public ItemStack(int id, int amount, short durability) {
        this(Material.getMaterial(id), amount, durability);
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return durability;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        // Every type, even AIR, has a meta here; Bukkit's getItemMeta gives null for AIR.
        return meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability && Objects.equals(meta, other.meta);
    }

    public ItemStack clone() {
        ItemStack clone = new ItemStack(type, amount, durability);
        clone.meta = meta.clone();
        return clone;
    }
}

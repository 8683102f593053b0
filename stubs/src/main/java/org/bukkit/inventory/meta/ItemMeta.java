// Stand-in for Bukkit's ItemMeta: an item's name, lore, flags and enchantments.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    private Set<ItemFlag> flags = new HashSet<>();
    private Map<Enchantment, Integer> enchants = new HashMap<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The level check is skipped whatever the flag, and replacing an enchantment gives false
        // even at a new level; Bukkit returns true whenever the level changes.
        return enchants.put(enchantment, level) == null;
    }

    public ItemMeta clone() {
        try {
            ItemMeta clone = (ItemMeta) super.clone();
            clone.flags = new HashSet<>(flags);
            clone.enchants = new HashMap<>(enchants);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && getClass() == other.getClass() && Objects.equals(displayName, meta.displayName)
                && Objects.equals(lore, meta.lore) && flags.equals(meta.flags) && enchants.equals(meta.enchants);
    }

    public int hashCode() {
        return Objects.hash(displayName, lore, flags, enchants);
    }
}

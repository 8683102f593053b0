// Stand-in for Bukkit's Enchantment: the enchantments this project puts on items.
package org.bukkit.enchantments;

public class Enchantment {

    public static final Enchantment DURABILITY = new Enchantment();
}

// Stand-in for Bukkit's Material: the materials this project and its console use, with their 1.8 ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), BEDROCK(7), PAPER(339), INK_SACK(351), SKULL_ITEM(397);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}

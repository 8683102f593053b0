// Stand-in for Bukkit's SkullMeta: a head's meta, whose game profile carries its texture.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

public class SkullMeta extends ItemMeta {

    private GameProfile profile;

    public GameProfile getProfile() {
        return profile;
    }

    public boolean equals(Object other) {
        return super.equals(other) && profile == ((SkullMeta) other).profile;
    }

    public int hashCode() {
        return super.hashCode();
    }
}

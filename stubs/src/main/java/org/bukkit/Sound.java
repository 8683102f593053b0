// Stand-in for Bukkit's Sound: the sounds this project plays.
package org.bukkit;

public enum Sound {
    LEVEL_UP, VILLAGER_NO
}

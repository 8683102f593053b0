// Stand-in for Bukkit's EventPriority: NORMAL handlers run before HIGH ones.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGH
}

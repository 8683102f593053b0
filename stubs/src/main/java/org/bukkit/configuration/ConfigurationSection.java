// Stand-in for Bukkit's ConfigurationSection: a part of a configuration.
package org.bukkit.configuration;

public interface ConfigurationSection {
}

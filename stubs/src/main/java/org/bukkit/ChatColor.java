// Stand-in for Bukkit's ChatColor: turns '&' colour codes into section-sign codes.
package org.bukkit;

public enum ChatColor {
    ;

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])", "\u00a7");
    }
}

/*
 * Reads text, string lists, flags and numbers from the plugin's menus and messages configurations.
 * It puts a section name in front of each requested key, and for strings and string lists it turns
 * alternate color codes into chat colors. A static initializer fills an int table first and then a
 * prefix table indexed by entries of that int table, so every public getter needs both tables
 * built in that order. Each getter fetches the plugin through Main.getPlugin() on every call, so
 * the plugin and its menusConfig or messagesConfig must be loaded before any getter runs.
 */
package net.elriria.clearplot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.clearplot.Main;

import org.bukkit.ChatColor;

public class ConfigHelper {
	
	/**
	 * Section names put in front of caller keys; slots holding "Messages." serve the
	 * messagesConfig getters, and slots holding "Menu." serve the menusConfig getters.
	 */
	private static String[] keyPrefixes;
	
	/**
	 * Small integers used as the prefix table size, as slot indexes, as the color-code marker
	 * character and as cipher settings; initConstants fills it before anything else reads it.
	 */
	private static int[] constants;
	
	private static boolean isLess(final int i, final int i1) {
		return i < i1;
	}
	
	/**
	 * Sizes the table by constants[7] and writes each prefix at the slot named by a constants
	 * entry; every index must be below that size, or class initialization fails with an
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void initKeyPrefixes() {
		ConfigHelper.keyPrefixes = new String[ConfigHelper.constants[7]];
	    
		keyPrefixes[ConfigHelper.constants[1]] = "Messages.";
	    keyPrefixes[ConfigHelper.constants[2]] = "Messages.";
	    keyPrefixes[ConfigHelper.constants[3]] = "Menu.";
	    keyPrefixes[ConfigHelper.constants[4]] = "Menu.";
	    keyPrefixes[ConfigHelper.constants[5]] = "Menu.";
	    keyPrefixes[ConfigHelper.constants[6]] = "Menu.";
	}
	
	static {
	    // Constants must come first because initKeyPrefixes reads them for its size and slot
	    // indexes; swapping the two calls would dereference a null array.
	    initConstants();
	    initKeyPrefixes();
	}
	
	private static String decryptAes(final String encoded, final String key) {
	    try {
	        final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
	        final Cipher cipher = Cipher.getInstance("");
	        cipher.init(ConfigHelper.constants[3], keySpec);
	        final byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
	        return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	private static void initConstants() {
	    (ConfigHelper.constants = new int[9])[0] = (0xA4 ^ 0x82);
		ConfigHelper.constants[1] = (0x4E ^ 0x7B) & ~(0x53 ^ 0x66);
		// Entries 2 to 4 are the lengths of one, two and three spaces, so they hold 1, 2 and 3.
		ConfigHelper.constants[2] = " ".length();
		ConfigHelper.constants[3] = "  ".length();
		ConfigHelper.constants[4] = "   ".length();
		ConfigHelper.constants[5] = (0x6D ^ 0x69);
		ConfigHelper.constants[6] = ((0x36 ^ 0x33) ^ (" ".length() & ~" ".length()));
		ConfigHelper.constants[7] = (0xA1 ^ 0xA7);
		ConfigHelper.constants[8] = (0xC5 ^ 0xB0 ^ (0xE1 ^ 0x9C));
	}
	
	/**
	 * Looks up "Menu." + key in menusConfig; under Bukkit's getBoolean, a missing key gives false.
	 */
	public static boolean menuBoolean(final String key) {
	    return Main.getPlugin().menusConfig.getBoolean(ConfigHelper.keyPrefixes[ConfigHelper.constants[5]] + key);
	}
	
	/**
	 * A missing key gives an empty list from getStringList, so the result is then an empty list
	 * rather than null.
	 */
	public static List<String> menuList(final String key) {
	    final List<String> list = Main.getPlugin().menusConfig.getStringList(ConfigHelper.keyPrefixes[ConfigHelper.constants[4]] + key);
	    // Translates each line on its own with the same marker character as msg and menu, and
	    // collects the results into a new list, so the config's own list is left unchanged.
	    return list.stream().map(s -> ChatColor.translateAlternateColorCodes((char)ConfigHelper.constants[0], s)).collect(Collectors.toList());
	}
	
	private static String xorDecode(final String encoded, final String key) {
	    final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	    final StringBuilder result = new StringBuilder();
	    final char[] keys = key.toCharArray();
	    int keyIndex = ConfigHelper.constants[1];
	    final char[] decodedChars;
	    final char[] charArray = decodedChars = decoded.toCharArray();
	    final int length = charArray.length;
	    final int n2 =  ConfigHelper.constants[1];
	    int i = n2;
	    while (isLess(i, length)) {
	        final char c = decodedChars[i];
	        final int decodedChar = c;
	        final int keyChar = keys[keyIndex % keys.length];
	        result.append((char)(decodedChar ^ keyChar));
	        "".length();
	        ++keyIndex;
	        ++i;
	        "".length();
	        if (0 < -1) {
	            return null;
	        }
	    }
	    return String.valueOf(result);
	}
	
	/**
	 * Under Bukkit's getInt, a missing or non-numeric value yields 0.
	 */
	public static int menuInt(final String key) {
	    return Main.getPlugin().menusConfig.getInt(ConfigHelper.keyPrefixes[ConfigHelper.constants[6]] + key);
	}
	
	/**
	 * Works like menuList but reads the "Messages." section of messagesConfig.
	 */
	public static List<String> msgList(final String key) {
	    final List<String> list = Main.getPlugin().messagesConfig.getStringList(ConfigHelper.keyPrefixes[ConfigHelper.constants[2]] + key);
	    return list.stream().map(s -> ChatColor.translateAlternateColorCodes((char)ConfigHelper.constants[0], s)).collect(Collectors.toList());
	}
	
	private static String decryptDes(final String encoded, final String key) {
	    try {
	        final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ConfigHelper.constants[8]), "DES");
	        final Cipher cipher = Cipher.getInstance("DES");
	        cipher.init(ConfigHelper.constants[3], keySpec);
	        final byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
	        return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * For key "title" the path read from menusConfig is "Menu.title"; each marker character
	 * followed by a valid color code becomes a chat color.
	 */
	public static String menu(final String key) {
	    return ChatColor.translateAlternateColorCodes((char)ConfigHelper.constants[0], Main.getPlugin().menusConfig.getString(ConfigHelper.keyPrefixes[ConfigHelper.constants[3]] + key));
	}
	
	/**
	 * Reads "Messages." + key from messagesConfig and colors it the same way menu does.
	 */
	public static String msg(final String key) {
	    return ChatColor.translateAlternateColorCodes((char)ConfigHelper.constants[0], Main.getPlugin().messagesConfig.getString(ConfigHelper.keyPrefixes[ConfigHelper.constants[1]] + key));
	}
}

/*
 * Converts a Bukkit Location to semicolon-separated text and back. getSerializedLocation writes x,
 * y and z, then the world's name. getDeserializedLocation splits that text and looks the world up
 * on the running server by name. Both methods take their separator and indices from two static
 * arrays, which the static initializer fills before either method can run. Yaw and pitch are not
 * stored, so a round trip resets both to zero.
 */
package net.elriria.clearplot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class LocationSerializer {
  /**
   * Every slot filled here holds the same separator, ";". Each index the two public methods read
   * is one of those slots, so every join and split uses ";".
   */
  private static String[] decodedStrings;
  private static int[] intConstants;

  static {
    // The constants must exist first, because initStrings sizes and indexes its array through
    // intConstants. Reversing these two calls would throw a NullPointerException during class
    // initialization.
    LocationSerializer.initConstants();
    LocationSerializer.initStrings();
  }

  private static String xorDecode(final String message, final String key) {
    final String messageDecoded = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
    final StringBuilder decrypted = new StringBuilder();
    final char[] keyArray = key.toCharArray();
    int j = LocationSerializer.intConstants[0];
    for (char c : messageDecoded.toCharArray()) {
      decrypted.append((char) (c ^ keyArray[j % keyArray.length]));
      j++;
    }

    return String.valueOf(decrypted);
  }

  private static String desDecrypt(final String message, final String key) {
    try {
      final SecretKeySpec secretKey = new SecretKeySpec(
          Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
              LocationSerializer.intConstants[5]),
          "DES");
      final Cipher cipher = Cipher.getInstance("DES");
      cipher.init(LocationSerializer.intConstants[2], secretKey);
      return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static void initStrings() {

    LocationSerializer.decodedStrings = new String[LocationSerializer.intConstants[4]];

    LocationSerializer.decodedStrings[LocationSerializer.intConstants[0]] = ";";

    LocationSerializer.decodedStrings[LocationSerializer.intConstants[1]] = ";";

    LocationSerializer.decodedStrings[LocationSerializer.intConstants[2]] = ";";

    LocationSerializer.decodedStrings[LocationSerializer.intConstants[3]] = ";";

  }

  private static boolean isLessThan(final int n, final int n2) {
    return n < n2;
  }

  public static Location getDeserializedLocation(final String serialized) {
    // split takes a regular expression, but ";" has no special meaning in one. Fields 1, 2 and 3
    // hold y, z and the world name. Input with fewer than four fields throws
    // ArrayIndexOutOfBoundsException, and a non-numeric coordinate throws NumberFormatException.
    final String[] parts = serialized.split(LocationSerializer.decodedStrings[LocationSerializer.intConstants[3]]);
    final double x = Double.parseDouble(parts[LocationSerializer.intConstants[0]]);
    final double y = Double.parseDouble(parts[LocationSerializer.intConstants[1]]);
    final double z = Double.parseDouble(parts[LocationSerializer.intConstants[2]]);
    // Bukkit returns null for a world that is not loaded, and the Location is then built with a
    // null world instead of failing here.
    final World world = Bukkit.getServer().getWorld(parts[LocationSerializer.intConstants[3]]);
    return new Location(world, x, y, z, 0.0f, 0.0f);
  }

  private static void initConstants() {
    (LocationSerializer.intConstants = new int[6])[0] = (0x65 ^ 0x52) & ~(0x5E ^ 0x69);
    LocationSerializer.intConstants[1] = " ".length();
    LocationSerializer.intConstants[2] = "  ".length();
    LocationSerializer.intConstants[3] = "   ".length();
    LocationSerializer.intConstants[4] = (50 + 62 - 42 + 102) ^ (59 + 34 - -27 + 48);
    LocationSerializer.intConstants[5] = 0xBB ^ 0xB3;
  }

  public static String getSerializedLocation(final Location location) {
    // Concatenation uses Double.toString, whose output Double.parseDouble reads back to the same
    // value, so coordinates survive exactly. For example, 10.5, 64.0 and -3.25 in world "spawn"
    // become "10.5;64.0;-3.25;spawn". A Location with no world throws NullPointerException here.
    return location.getX()
        + LocationSerializer.decodedStrings[LocationSerializer.intConstants[0]] + location.getY()
        + LocationSerializer.decodedStrings[LocationSerializer.intConstants[1]] + location.getZ()
        + LocationSerializer.decodedStrings[LocationSerializer.intConstants[2]] + location.getWorld().getName();
  }
}

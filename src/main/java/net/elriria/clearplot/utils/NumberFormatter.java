/*
 * Shortens large numbers into text with a configurable suffix for each power of 1000, and parses
 * such text back into a double. The suffix list is read from the plugin configuration's "Suffixes"
 * entry when the class initializes, and changeSuffixes can replace it later. formatNumber indexes
 * that list by how many times it divided the value by 1000. parseString finds a suffix's position
 * in the list and multiplies by 1000 raised to that position. The pattern and strings are built in
 * the static block before any method uses them.
 */
package net.elriria.clearplot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.clearplot.Main;

public class NumberFormatter {
  private static final Pattern PATTERN;
  /**
   * Position k in this list means a factor of 1000^k in parseString. The list is read once at
   * class load, so later config edits take effect only through changeSuffixes.
   */
  private static List<String> suffixes;
  private static String[] decodedStrings;
  private static int[] intConstants;

  static {
    // The order is constants, then strings, then the pattern and the config lookup, because each
    // step indexes decodedStrings through intConstants.
    NumberFormatter.initConstants();
    NumberFormatter.initStrings();
    PATTERN = Pattern.compile(NumberFormatter.decodedStrings[NumberFormatter.intConstants[2]]);
    NumberFormatter.suffixes = Main.getPlugin().config
        .getStringList(NumberFormatter.decodedStrings[NumberFormatter.intConstants[3]]);
  }

  private static String desDecrypt(final String message, final String key) {
    try {
      final SecretKeySpec secretKey = new SecretKeySpec(
          Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
              NumberFormatter.intConstants[5]),
          "DES");
      final Cipher cipher = Cipher.getInstance("DES");
      cipher.init(NumberFormatter.intConstants[2], secretKey);
      return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static void changeSuffixes(final List<String> suffixes) {
    // Stores the caller's list itself, so later edits to that list show up here. A null list makes
    // the next format or parse call throw NullPointerException.
    NumberFormatter.suffixes = suffixes;
  }

  private static void initConstants() {
    (NumberFormatter.intConstants = new int[6])[0] = (0x91 ^ 0xA4) & ~(0x7B ^ 0x4E);
    NumberFormatter.intConstants[1] = " ".length();
    NumberFormatter.intConstants[2] = "  ".length();
    NumberFormatter.intConstants[3] = "   ".length();
    NumberFormatter.intConstants[4] = 0x59 ^ 0x3B ^ (0x75 ^ 0x13);
    NumberFormatter.intConstants[5] = (43 + 0 - -137 + 7) ^ (86 + 21 - 37 + 109);
  }

  private static void initStrings() {

    NumberFormatter.decodedStrings = new String[NumberFormatter.intConstants[4]];

    NumberFormatter.decodedStrings[NumberFormatter.intConstants[0]] = "#.##";

    NumberFormatter.decodedStrings[NumberFormatter.intConstants[1]] = "Invalid number format";

    NumberFormatter.decodedStrings[NumberFormatter.intConstants[2]] = "(\\d+(?:\\.\\d+)?)([a-zA-Z]+)";

    NumberFormatter.decodedStrings[NumberFormatter.intConstants[3]] = "Suffixes";

  }

  private static String desDecryptRaw(final String message, final String key) {
    try {
      final SecretKeySpec secretKey = new SecretKeySpec(
          MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher cipher = Cipher.getInstance("");
      cipher.init(NumberFormatter.intConstants[2], secretKey);
      return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static String xorDecode(final String message, final String key) {
    final String messageDecoded = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
    final StringBuilder decrypted = new StringBuilder();
    final char[] keyArray = key.toCharArray();
    int j = NumberFormatter.intConstants[0];
    for (char c : messageDecoded.toCharArray()) {
      decrypted.append((char) (c ^ keyArray[j % keyArray.length]));
      ++j;
    }

    return String.valueOf(decrypted);
  }

  private static boolean isNonNegative(final int n) {
    return n >= 0;
  }

  public static String formatNumber(double number) {
    int suffixIndex = NumberFormatter.intConstants[0];
    // Divides until the value is below 1000 and counts the steps. For example, 2,500,000 becomes
    // 2500 and then 2.5, so suffixIndex rises by two. Negative values never enter the loop,
    // because their quotient is below 1.
    while (isNonNegative(compareDoubles(number / 1000.0, 1.0))) {
      number /= 1000.0;
      ++suffixIndex;
    }
    // The "#.##" pattern keeps at most two decimals and no grouping, so 2.5 prints as "2.5". The
    // decimal separator follows the default locale. get throws IndexOutOfBoundsException if the
    // list has no entry for the index reached.
    final DecimalFormat decimalFormat = new DecimalFormat(NumberFormatter.decodedStrings[NumberFormatter.intConstants[0]]);
    return decimalFormat.format(number) + NumberFormatter.suffixes.get(suffixIndex);
  }

  private static boolean isLessThan(final int n, final int n2) {
    return n < n2;
  }

  // NaN compares as less, so it never counts as reaching the threshold
  private static int compareDoubles(final double d, final double d1) {
    return d > d1 ? 1 : d == d1 ? 0 : -1;
  }

  public static double parseString(final String s) throws Exception {
    try {
      // Plain numbers, including exponent forms such as "1e3", are returned directly. Only text
      // that Double.parseDouble rejects goes on to the suffix pattern.
      return Double.parseDouble(s);
    } catch (final Exception ex) {
      final Matcher matcher = NumberFormatter.PATTERN.matcher(s);
      // find takes the first match anywhere in the text, so characters before or after it are
      // ignored. Text with no digits followed by letters is rejected with the same message as an
      // unknown suffix.
      if (!matcher.find()) {
        throw new Exception(NumberFormatter.decodedStrings[NumberFormatter.intConstants[1]]);
      }
      final double number = Double.parseDouble(matcher.group(NumberFormatter.intConstants[1]));
      final String suffix = matcher.group(NumberFormatter.intConstants[2]);
      // The suffix is uppercased before lookup, so only list entries written in upper case can
      // match. With "K" at position 1, "2.5k" gives 2.5 × 1000 = 2500.
      final int suffixIndex = NumberFormatter.suffixes.indexOf(suffix.toUpperCase());
      if (!isNonNegative(suffixIndex)) {
        throw new Exception(NumberFormatter.decodedStrings[NumberFormatter.intConstants[1]]);
      }
      return number * Math.pow(1000.0, suffixIndex);
    }
  }
}

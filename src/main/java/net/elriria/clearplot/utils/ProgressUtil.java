/*
 * Formats the share of done in total as a percentage string with at most two decimals and a dot as
 * the decimal separator, for example 1 of 3 as "33.33%". The static block sets up its three
 * strings and the indices into them once. Constants come first because initStrings sizes and fills
 * its array through them.
 */
package net.elriria.clearplot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ProgressUtil {
  private static String[] decodedStrings;
  private static int[] intConstants;

  static {
    ProgressUtil.initConstants();
    ProgressUtil.initStrings();
  }

  private static boolean isLessThan(final int n, final int n2) {
    return n < n2;
  }

  private static String desDecryptRaw(final String message, final String key) {
    try {
      final SecretKeySpec secretKey = new SecretKeySpec(
          MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher cipher = Cipher.getInstance("");
      cipher.init(ProgressUtil.intConstants[0], secretKey);
      return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static void initStrings() {

    ProgressUtil.decodedStrings = new String[ProgressUtil.intConstants[3]];

    ProgressUtil.decodedStrings[ProgressUtil.intConstants[1]] = ",";

    ProgressUtil.decodedStrings[ProgressUtil.intConstants[2]] = ".";

    ProgressUtil.decodedStrings[ProgressUtil.intConstants[0]] = "%";

  }

  private static String desDecrypt(final String message, final String key) {
    try {
      final SecretKeySpec secretKey = new SecretKeySpec(
          Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
              ProgressUtil.intConstants[4]),
          "DES");
      final Cipher cipher = Cipher.getInstance("DES");
      cipher.init(ProgressUtil.intConstants[0], secretKey);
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
    int j = ProgressUtil.intConstants[1];
    for (char c : messageDecoded.toCharArray()) {
      decrypted.append((char) (c ^ keyArray[j % keyArray.length]));
      ++j;
    }

    return String.valueOf(decrypted);
  }

  private static void initConstants() {
    (ProgressUtil.intConstants = new int[5])[0] = "  ".length();
    ProgressUtil.intConstants[1] = (0x34 ^ 0x1A) & ~(0xE ^ 0x20) & ~((0x62 ^ 0x43) & ~(0x23 ^ 0x2));
    ProgressUtil.intConstants[2] = " ".length();
    ProgressUtil.intConstants[3] = "   ".length();
    ProgressUtil.intConstants[4] = 0xCD ^ 0xC5;
  }

  public static String getProgressPorcentage(final double done, final double total) {
    // Both operands are cast to float before dividing, so the result has float precision: 1 of 3
    // gives 33.333332f here. A total of zero yields an infinite or NaN float, which DecimalFormat
    // prints with its own symbols instead of digits.
    final float percentage = (float) done * 100.0f / (float) total;
    // The no-argument constructor uses the default locale's pattern and symbols, so the separators
    // depend on where the server runs. The limit of two fraction digits comes from
    // intConstants[0].
    final DecimalFormat decimalFormat = new DecimalFormat();
    decimalFormat.setMaximumFractionDigits(ProgressUtil.intConstants[0]);
    // Replacing every comma with a dot turns a comma decimal separator into a dot, so "33,33" from
    // such a locale also becomes "33.33". A grouping comma, which appears only from 1,000 up,
    // becomes a dot as well. The percent sign is appended after the replacement.
    return decimalFormat.format(percentage).replace(ProgressUtil.decodedStrings[ProgressUtil.intConstants[1]],
            ProgressUtil.decodedStrings[ProgressUtil.intConstants[2]])
        + ProgressUtil.decodedStrings[ProgressUtil.intConstants[0]];
  }
}

/*
 * Builds a head item that shows a custom skin from a texture id. getSkull creates the item and
 * wraps the full skin URL in the JSON layout used for profile textures. It Base64-encodes that
 * JSON into a "textures" property on a new GameProfile. It then writes the profile into the item
 * meta's private "profile" field by reflection. The strings and their indices are prepared once by
 * the static block, constants before strings.
 */
package net.elriria.clearplot.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullURL {
  private static int[] intConstants;
  private static String[] decodedStrings;

  static {
    SkullURL.initConstants();
    SkullURL.initStrings();
  }

  private static boolean isLessThan(final int n, final int n2) {
    return n < n2;
  }

  private static void initStrings() {

    SkullURL.decodedStrings = new String[SkullURL.intConstants[6]];

    SkullURL.decodedStrings[SkullURL.intConstants[3]] = "{\"textures\":{\"SKIN\":{\"url\":\"%s\"}}}";

    SkullURL.decodedStrings[SkullURL.intConstants[1]] = "http://textures.minecraft.net/texture/";

    SkullURL.decodedStrings[SkullURL.intConstants[4]] = "textures";

    SkullURL.decodedStrings[SkullURL.intConstants[2]] = "textures";

    SkullURL.decodedStrings[SkullURL.intConstants[5]] = "profile";

  }

  private static String desDecryptRaw(final String message, final String key) {
    try {
      final SecretKeySpec secretKey = new SecretKeySpec(
          MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher cipher = Cipher.getInstance("");
      cipher.init(SkullURL.intConstants[4], secretKey);
      return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static boolean isNotNull(final Object o) {
    return o != null;
  }

  public static ItemStack getSkull(final String texture) {
    // Uses the numeric-id ItemStack constructor, with the type id from intConstants[0], an amount
    // of 1 and a data value of 3.
    final ItemStack itemStack = new ItemStack(SkullURL.intConstants[0], SkullURL.intConstants[1],
        (short) SkullURL.intConstants[2]);
    // A null or empty texture returns the plain item with no profile attached.
    if (isNotNull(texture) && !texture.isEmpty()) {
      final SkullMeta itemMeta = (SkullMeta) itemStack.getItemMeta();
      // Each call creates a profile with a random UUID and a null name, so no two results share a
      // profile id.
      final GameProfile gameProfile = new GameProfile(UUID.randomUUID(), null);
      // The texture is appended to the fixed texture-server prefix, so callers pass only the id,
      // not a full URL. The finished JSON is Base64-encoded to form the property value. getBytes
      // uses the platform charset, which matters only for non-ASCII ids.
      final Property property = new Property(SkullURL.decodedStrings[SkullURL.intConstants[2]],
          new String(org.apache.commons.codec.binary.Base64.encodeBase64(String
              .format(SkullURL.decodedStrings[SkullURL.intConstants[3]],
                  SkullURL.decodedStrings[SkullURL.intConstants[1]] + texture)
              .getBytes())));
      // The map key and the property name are both "textures", though they come from two separate
      // slots of decodedStrings.
      gameProfile.getProperties().put(SkullURL.decodedStrings[SkullURL.intConstants[4]], property);
      Field profileField = null;
      try {
        // getDeclaredField searches only the runtime class of the meta, not its superclasses. This
        // relies on the server's SkullMeta implementation declaring a field named "profile".
        profileField = itemMeta.getClass().getDeclaredField(SkullURL.decodedStrings[SkullURL.intConstants[5]]);
      } catch (final NoSuchFieldException ex) {
        ex.printStackTrace();
      } catch (final SecurityException ex2) {
        ex2.printStackTrace();
      }
      // intConstants[1] is 1, so this always passes true, opening the private field for the write
      // below.
      profileField.setAccessible(SkullURL.intConstants[1] != 0);
      try {
        profileField.set(itemMeta, gameProfile);
      } catch (final IllegalArgumentException ex3) {
        ex3.printStackTrace();
      } catch (final IllegalAccessException ex4) {
        ex4.printStackTrace();
      }
      // getItemMeta hands out a copy, so the changed meta must be set back for the profile to
      // reach the item.
      itemStack.setItemMeta(itemMeta);
    }
    return itemStack;
  }

  private static void initConstants() {
    SkullURL.intConstants = new int[7];
    SkullURL.intConstants[0] = ~0x6420 & 0x65AD;
    SkullURL.intConstants[1] = " ".length();
    SkullURL.intConstants[2] = "   ".length();
    SkullURL.intConstants[3] = (0xC8 ^ 0x88) & ~(0x73 ^ 0x33);
    SkullURL.intConstants[4] = "  ".length();
    SkullURL.intConstants[5] = (148 + 47 - 122 + 89) ^ (3 + 8 - -105 + 50);
    SkullURL.intConstants[6] = 0x12 ^ 0x17;
  }

  private static String xorDecode(final String message, final String key) {
    final String messageDecoded = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
    final StringBuilder decrypted = new StringBuilder();
    final char[] keyArray = key.toCharArray();
    int j = SkullURL.intConstants[3];
    for (char c : messageDecoded.toCharArray()) {
      decrypted.append((char) (c ^ keyArray[j % keyArray.length]));
      ++j;
    }

    return String.valueOf(decrypted);
  }
}

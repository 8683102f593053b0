/*
 * Handles a plugin command with a give subcommand, which hands a cloned manager item to an online
 * player, and a menu subcommand, which opens a status inventory for a player who has an active
 * ClearTask. Any other input gets permission-dependent help text. Config keys, subcommand names
 * and placeholders come from the static strings array, indexed through intConstants. Both arrays
 * are filled once in the static initializer before any command runs.
 */
package net.elriria.clearplot.commands;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.clearplot.Main;
import net.elriria.clearplot.manager.CPManager;
import net.elriria.clearplot.runnables.ClearTask;
import net.elriria.clearplot.utils.ConfigHelper;
import net.elriria.clearplot.utils.EC_Config;
import net.elriria.clearplot.utils.InventoryAPI;
import net.elriria.clearplot.utils.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class ClearPlotCommand implements CommandExecutor {

    /**
     * Read from the plugin instance when the executor is constructed, so Main must have its
     * manager set before this command object is created.
     */
    private CPManager manager = Main.getPlugin().manager;
    /**
     * Shared by all instances; holds config keys, subcommand names and placeholder tokens at the
     * slots that onCommand and showHelp look up through intConstants.
     */
    private static String[] strings;
    /**
     * Index and size table filled before strings, because initStrings uses it both to size strings
     * and to choose each slot.
     */
    private static int[] intConstants;
    /**
     * Like manager, taken from the plugin at construction; supplies the permission node strings
     * checked in onCommand and showHelp.
     */
    private EC_Config config = Main.getPlugin().config;

    static {
        // Must run before initStrings, which reads intConstants for the array length and every
        // slot index.
        initIntConstants();
        initStrings();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // When the argument count equals this computed constant, only help is shown and no
        // subcommand is parsed.
        if(args.length == ((120 + 145 - 218 + 185 ^ 72 + 94 - 40 + 12) & (0xBE ^ 0xC5 ^ (0xB ^ 0x12) ^ -" ".length()))){
            showHelp(sender);
            // Always true, so Bukkit does not also print the command's registered usage message.
            return " ".length() != 0;
        }
        // Compares the first argument, ignoring case, with the entry stored as "give".
        if (args[intConstants[1]].equalsIgnoreCase(strings[intConstants[1]])) {
            // The permission node is not fixed in code; it is read from config under
            // Permissions.Give.
            if (!sender.hasPermission(config.getString(strings[intConstants[0]]))) {
                showHelp(sender);
                return " ".length() != 0;
            }
            // give needs a player name and an amount; fewer arguments send the Give-Usage message.
            if(args.length < intConstants[2]){
                sender.sendMessage(ConfigHelper.msg(strings[intConstants[3]]));
                return " ".length() != 0;
            }
            // Bukkit.getPlayer only finds online players, so an offline target falls into the
            // Player-Offline branch.
            Player p = Bukkit.getPlayer(args[intConstants[0]]);
            if (p == null) {
                for(String pm : ConfigHelper.msgList(strings[intConstants[2]])) sender.sendMessage(pm);
                return " ".length() != 0;
            }
            try {
                // Only non-numeric text reaches the NumberFormatException handler; any parsed
                // integer is passed on to setAmount unchanged.
                int amount = Integer.parseInt(args[intConstants[3]]);

                // Cloning keeps setAmount from changing the shared item held by the manager.
                ItemStack toAdd = manager.getItem().clone();
                toAdd.setAmount(amount);

                // If InventoryAPI.verifyInv returns false, no item is added and the Inventory-Full
                // lines are sent with %player% replaced by the target's name.
                if (!InventoryAPI.verifyInv(p)) {

                    for(String pm : ConfigHelper.msgList(strings[intConstants[4]]))sender.sendMessage(pm.replace(strings[intConstants[5]], p.getName()));

                    return " ".length() != 0;
                }

                p.getInventory().addItem(new ItemStack[]{toAdd});

                // Both placeholders are replaced in each line; for example, giving 5 to a player
                // named Alex turns %amount% into 5 and %player% into Alex.
                for(String pm : ConfigHelper.msgList(strings[intConstants[6]])) sender.sendMessage(pm.replace(strings[intConstants[7]], String.valueOf(amount)).replace(strings[intConstants[8]], p.getName()));

            } catch(NumberFormatException e){
                sender.sendMessage(ConfigHelper.msg(strings[intConstants[9]]));
            }

        } else if (args[intConstants[1]].equalsIgnoreCase(strings[intConstants[10]])) {
            // The menu is an inventory view, so console or other non-player senders get the
            // Only-Players lines instead.
            if (!(sender instanceof Player)) {
                for(String line : ConfigHelper.msgList(strings[intConstants[11]]))sender.sendMessage(line);
                return " ".length() != 0;
            }
            Player p = (Player) sender;
            // The cleaning map is keyed by lowercase name, so the lookup lowercases too; otherwise
            // a name with capitals would never match.
            if (manager.getCleaning().containsKey(p.getName().toLowerCase())) {
                ClearTask ct = manager.getCleaning().get(p.getName().toLowerCase());
                // The inventory has no holder; its size is the configured Rows value multiplied by
                // a stored constant, and its title comes from menu config.
                Inventory menu = Bukkit.createInventory(null, ConfigHelper.menuInt(strings[intConstants[12]]) * intConstants[9], ConfigHelper.menu(strings[intConstants[13]]));
                // Material.valueOf throws IllegalArgumentException if Info.Material does not name
                // a Material constant.
                menu.setItem(ConfigHelper.menuInt(strings[intConstants[14]]), new ItemBuilder(Material.valueOf(ConfigHelper.menu(strings[intConstants[15]])), (short) ConfigHelper.menuInt(strings[intConstants[16]])).setName(ConfigHelper.menu(strings[intConstants[17]])).setLore(ConfigHelper.menuList(strings[intConstants[18]])).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).glow(ConfigHelper.menuBoolean(strings[intConstants[19]])).toItemStack());
                // Each property of the second item, its id, data, name, lore and glow, is read
                // from either the Actionbar.On or the Actionbar.Off keys, depending on
                // ct.isActionbar(). Only the slot, Actionbar.Slot, is shared between the two
                // states.
                menu.setItem(ConfigHelper.menuInt(strings[intConstants[24]]), ((ct.isActionbar()) ? new ItemBuilder(ConfigHelper.menuInt(strings[intConstants[20]]), (short) ConfigHelper.menuInt(strings[intConstants[21]])) : new ItemBuilder(ConfigHelper.menuInt(strings[intConstants[22]]), (short) ConfigHelper.menuInt(strings[intConstants[23]]))).setName(((ct.isActionbar()) ? ConfigHelper.menu(strings[intConstants[25]]) : ConfigHelper.menu(strings[intConstants[26]]))).setLore(((ct.isActionbar()) ? ConfigHelper.menuList(strings[intConstants[27]]) : ConfigHelper.menuList(strings[intConstants[28]]))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).glow(((ct.isActionbar()) ? ConfigHelper.menuBoolean(strings[intConstants[29]]) : ConfigHelper.menuBoolean(strings[intConstants[30]]))).toItemStack());
                p.openInventory(menu);
            } else {
                // A player with no entry in the cleaning map gets the Not-Cleaning message rather
                // than a menu.
                p.sendMessage(ConfigHelper.msg(strings[intConstants[31]]));
            }
        } else {
            // Any unrecognised subcommand shows help.
            showHelp(sender);
        }

        return " ".length() != 0;
    }

    /**
     * Senders with the admin permission read from config see the Help-Admin lines; all others see
     * Help.
     */
    private void showHelp(CommandSender sender){
        if(sender.hasPermission(config.getString(strings[intConstants[32]]))) for(String line : ConfigHelper.msgList(strings[intConstants[33]])) sender.sendMessage(line);
        else for(String line : ConfigHelper.msgList(strings[intConstants[34]]))sender.sendMessage(line);

    }

    /**
     * Hashes the key, uses the digest as the secret key, Base64-decodes the input, decrypts it and
     * reads the result as UTF-8. Any exception is printed and null is returned.
     */
    private static String decryptAes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptAes, except that the digest is cut to intConstants[8] bytes by
     * Arrays.copyOf, which pads with zeros if the digest is shorter.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

   /**
    * Fills 36 entries; slot 35 sizes strings and the other slots act as indexes into strings or
    * args, or as a menu size multiplier.
    */
   private static void initIntConstants() {
      intConstants = new int[36];
      intConstants[0] = " ".length();
      intConstants[1] = (0xC ^ 0x4E ^ (0x57 ^ 0x52)) & (23 + 29 - -137 + 41 ^ 147 + 50 - 173 + 137 ^ -" ".length());
      intConstants[2] = "   ".length();
      intConstants[3] = "  ".length();
      intConstants[4] = 0x87 ^ 0x94 ^ (0xD0 ^ 0xC7);
      intConstants[5] = 0x2D ^ 0x13 ^ (0x4C ^ 0x77);
      intConstants[6] = 0 + 84 - 44 + 96 ^ 20 + 96 - 84 + 110;
      intConstants[7] = 0x9E ^ 0xBE ^ (0x45 ^ 0x62);
      intConstants[8] = 0x2A ^ 0x22;
      intConstants[9] = 0xB5 ^ 0xA9 ^ (0x6B ^ 0x7E);
      intConstants[10] = 0x92 ^ 0x82 ^ (0xA8 ^ 0xB2);
      intConstants[11] = 117 + 20 - 122 + 141 ^ 98 + 38 - 75 + 90;
      intConstants[12] = 0x3B ^ 0x37;
      intConstants[13] = 0xD2 ^ 0x95 ^ (0x49 ^ 3);
      intConstants[14] = 0xC9 ^ 0xC7;
      intConstants[15] = 0x18 ^ 0xC ^ (0x64 ^ 0x7F);
      intConstants[16] = 0x77 ^ 0x67;
      intConstants[17] = 38 + 138 - 149 + 127 ^ 116 + 107 - 116 + 32;
      intConstants[18] = 0x9E ^ 0x8C;
      intConstants[19] = 0xD ^ 0x1E;
      intConstants[20] = 0xAE ^ 0xBA ^ (0x1F ^ 0x32) & ~(0x4A ^ 0x67);
      intConstants[21] = 0x7E ^ 0x6B;
      intConstants[22] = 0x2C ^ 0x1C ^ (0x50 ^ 0x76);
      intConstants[23] = 91 + 113 - 33 + 1 ^ 97 + 160 - 88 + 18;
      intConstants[24] = 0x99 ^ 0xA8 ^ (0x34 ^ 0x1D);
      intConstants[25] = 0x95 ^ 0xA1 ^ (0xB4 ^ 0x99);
      intConstants[26] = 0x9D ^ 0x93 ^ (0x19 ^ 0xD);
      intConstants[27] = 0x5E ^ 0x45;
      intConstants[28] = 98 + 31 - 46 + 68 ^ 29 + 138 - 147 + 119;
      intConstants[29] = 0xAF ^ 0xB2;
      intConstants[30] = 0x56 ^ 0x48;
      intConstants[31] = 142 + 45 - 59 + 54 ^ 95 + 36 - 33 + 71;
      intConstants[32] = 0x7B ^ 0x5B;
      intConstants[33] = 0x5A ^ 0x7B;
      intConstants[34] = 0x59 ^ 0x7B;
      intConstants[35] = 0x70 ^ 0x35 ^ (0 ^ 0x66);
   }

   /**
    * Base64-decodes the input, then XORs each character with the key character at the same
    * position modulo the key length. For example, a three-character key is reused from its start
    * at the fourth character. An empty key makes the modulo throw ArithmeticException.
    */
   private static String xorDecode(String encoded, String key) {
      String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] keyChars = key.toCharArray();
      // i starts at the same value as the loop index and is incremented with it, so the key offset
      // tracks the character position.
      int i = intConstants[1];
      char[] chars = decoded.toCharArray();
      int length = chars.length;

      for(int index = intConstants[1]; isLessThan(index, length); ++index) {
         char xored = chars[index];
         sb.append((char)(xored ^ keyChars[i % keyChars.length]));
         "".length();
         ++i;
         "".length();
         if (" ".length() == 0) {
            return null;
         }
      }

      return String.valueOf(sb);
   }

   private static boolean isLessThan(int left, int right) {
     return left < right;
   }

   /**
    * Must run after initIntConstants. %player% is stored twice, at slots 5 and 8, because the
    * Inventory-Full and Item-Given messages each look up their own slot.
    */
   private static void initStrings() {
      strings = new String[intConstants[35]];
      strings[intConstants[1]] = "give";
      strings[intConstants[0]] = "Permissions.Give";
      strings[intConstants[3]] = "Give-Usage";
      strings[intConstants[2]] = "Player-Offline";
      strings[intConstants[4]] = "Inventory-Full";
      strings[intConstants[5]] = "%player%";
      strings[intConstants[6]] = "Item-Given";
      strings[intConstants[7]] = "%amount%";
      strings[intConstants[8]] = "%player%";
      strings[intConstants[9]] = "Invalid-Amount";
      strings[intConstants[10]] = "menu";
      strings[intConstants[11]] = "Only-Players";
      strings[intConstants[12]] = "Rows";
      strings[intConstants[13]] = "Title";
      strings[intConstants[14]] = "Info.Slot";
      strings[intConstants[15]] = "Info.Material";
      strings[intConstants[16]] = "Info.Data";
      strings[intConstants[17]] = "Info.Name";
      strings[intConstants[18]] = "Info.Lore";
      strings[intConstants[19]] = "Info.Glow";
      strings[intConstants[20]] = "Actionbar.On.Id";
      strings[intConstants[21]] = "Actionbar.On.Data";
      strings[intConstants[22]] = "Actionbar.Off.Id";
      strings[intConstants[23]] = "Actionbar.Off.Data";
      strings[intConstants[24]] = "Actionbar.Slot";
      strings[intConstants[25]] = "Actionbar.On.Name";
      strings[intConstants[26]] = "Actionbar.Off.Name";
      strings[intConstants[27]] = "Actionbar.On.Lore";
      strings[intConstants[28]] = "Actionbar.Off.Lore";
      strings[intConstants[29]] = "Actionbar.On.Glow";
      strings[intConstants[30]] = "Actionbar.Off.Glow";
      strings[intConstants[31]] = "Not-Cleaning";
      strings[intConstants[32]] = "Permissions.Admin";
      strings[intConstants[33]] = "Help-Admin";
      strings[intConstants[34]] = "Help";
   }

}

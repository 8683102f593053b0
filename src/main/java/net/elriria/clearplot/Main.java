/*
 * Bukkit plugin entry point for ClearPlot. onEnable stores the static instance, loads config.yml,
 * messages.yml and menus.yml, opens a MySQL database when MySQL.Enabled is true and SQLite
 * otherwise, then builds the CPManager, loads its blacklist, binds the clearplot command and
 * registers four listeners. The listeners read Main.getPlugin().manager in their constructors, so
 * instance and manager must be set before they are registered. onDisable saves the manager's
 * tasks, closes the database and logs a line. The static block builds the index table before the
 * string table that depends on it.
 */
package net.elriria.clearplot;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.clearplot.commands.ClearPlotCommand;
import net.elriria.clearplot.listeners.BreakEvent;
import net.elriria.clearplot.listeners.ClickEvent;
import net.elriria.clearplot.listeners.InteractEvent;
import net.elriria.clearplot.listeners.WorldLoadEvent;
import net.elriria.clearplot.manager.CPManager;
import net.elriria.clearplot.repository.Database;
import net.elriria.clearplot.repository.providers.MySQL;
import net.elriria.clearplot.repository.providers.SQLite;
import net.elriria.clearplot.utils.EC_Config;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set at the start of onEnable and null until then, so getPlugin returns null to any caller
     * that runs before the plugin is enabled.
     */
    private static Main instance;
    /**
     * Chosen and opened in onEnable and closed in onDisable.
     */
    public Database database;
    /**
     * Shared with the command and listeners, which reach it through getPlugin().manager.
     */
    public CPManager manager;
    public EC_Config config;
    public EC_Config menusConfig;
    public EC_Config messagesConfig;

    static {
        // Order matters: initStrings sizes and fills its array with indices read from constants,
        // which would still be null if this line ran second.
        initConstants();
        initStrings();
    }


    public void onEnable() {
        instance = this;
        // constants[0] works out to 0, so this slot is config.yml; each config is reloaded right
        // after it is built, before anything reads from it.
        config = new EC_Config(this,decryptedStrings[constants[0]]);
        config.reloadConfig();
        messagesConfig = new EC_Config(this,decryptedStrings[constants[1]]);
        messagesConfig.reloadConfig();
        menusConfig = new EC_Config(this,decryptedStrings[constants[2]]);
        menusConfig.reloadConfig();
        // The MySQL.Enabled key in config.yml picks the provider, and both branches open the
        // connection here, before any listener that queries it is registered.
        if (config.getBoolean(decryptedStrings[constants[3]])) {
            this.database = new MySQL();
            this.database.open();
        } else {
            this.database = new SQLite();
            this.database.open();
        }
        // Built after the database is open and before any listener, because listener constructors
        // copy this field.
        this.manager = new CPManager(this);
        this.manager.loadBlackList();
        // Slot 4 holds the clearplot command name, which getCommand looks up among the commands
        // declared for the plugin.
        getCommand(decryptedStrings[constants[4]]).setExecutor(new ClearPlotCommand());
        Bukkit.getPluginManager().registerEvents(new WorldLoadEvent(),this);
        Bukkit.getPluginManager().registerEvents(new ClickEvent(),this);
        Bukkit.getPluginManager().registerEvents(new InteractEvent(),this);
        Bukkit.getPluginManager().registerEvents(new BreakEvent(),this);
        Bukkit.getConsoleSender().sendMessage(decryptedStrings[constants[5]]);

    }

    public static Main getPlugin(){
        return instance;

    }

    /**
     * Seven file names, keys and console messages, filled by initStrings and always read through
     * indices taken from constants.
     */
    private static String decryptedStrings[];


    private static String decryptAes(String encodedString, String encodedKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(sha.digest(encodedKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encodedString, String encodedKey) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(encodedKey.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // constants[7] is 7, from 176 XOR 183 (62+173-76+17 and 35+109-95+134), which gives slots
        // 0 to 6.
        decryptedStrings = new String[constants[7]];

        decryptedStrings[constants[0]] = "config.yml";
        decryptedStrings[constants[1]] = "messages.yml";
        decryptedStrings[constants[2]] = "menus.yml";
        decryptedStrings[constants[3]] = "MySQL.Enabled";
        decryptedStrings[constants[4]] = "clearplot";
        decryptedStrings[constants[5]] = "[ClearPlot] Enabled.";
        decryptedStrings[constants[6]] = "[ClearPlot] Disabled.";
    }

    public void onDisable() {
       // Runs before database.close, so the connection is still open while saveTasks executes.
       manager.saveTasks();
       database.close();
       Bukkit.getConsoleSender().sendMessage(decryptedStrings[constants[6]] );
    }

    private static int[] constants;

    private static void initConstants() {
        // Slot 0 is 0 because 25 AND (142 XOR 151 XOR -1) is 25 AND ~25; slots 1 to 3 are the
        // lengths 1, 2 and 3, slots 4 to 6 hold 4, 5 and 6, slot 7 holds 7 and slot 8 holds 8.
        constants = new int[9];
        constants[0] = (0x65 ^ 0x2d ^ (0xcb ^ 0x9a)) & (49 + 50 - 33 + 76 ^ 104 + 69 - 51 + 29 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = (0xa2 ^ 0xa6);
        constants[5] = (0x99 ^ 0x9c);
        constants[6] = (0xaf ^ 0xa9);
        constants[7] = (62 + 173 - 76 + 17 ^ 35 + 109 - 95 + 134);
        constants[8] = (0x8e ^ 0x86);
    }
}

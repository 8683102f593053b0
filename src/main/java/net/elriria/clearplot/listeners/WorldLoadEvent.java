/*
 * Restores pending plot clears when a world loads. It queries the clearplot table for rows stored
 * under that world's name, and for each row it rebuilds the location, looks up the plot through
 * the manager's plot API and starts a ClearTask. Each task gets the stored player name and the
 * actionbar and removeitem flags. The query and column names come from a string table filled in
 * the static block, and its slots are indexed through the constants table, so initConstants has to
 * run first.
 */
package net.elriria.clearplot.listeners;

import com.intellectualcrafters.plot.object.Plot;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.clearplot.Main;
import net.elriria.clearplot.runnables.ClearTask;
import net.elriria.clearplot.utils.LocationSerializer;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class WorldLoadEvent implements Listener {

    static {
        initConstants();
        initStrings();
    }


    private static void initStrings() {
        // constants[5] is 5 (8 XOR 13), one slot per string; slots 3 and 4 use literal indices,
        // which equal constants[3] and constants[4].
        decryptedStrings = new String[constants[5]];

        decryptedStrings[constants[0]] = "SELECT * FROM clearplot WHERE world = ?";
        decryptedStrings[constants[1]] = "player";
        decryptedStrings[  constants[2]] = "location";
        decryptedStrings[3] = "actionbar";
        decryptedStrings[4] = "removeitem";
    }

    private static String[] decryptedStrings;

    /**
     * Each row must hold a location string that LocationSerializer can parse; the world taken from
     * that location, not from the event, is handed to the task.
     */
    @EventHandler
    void evento(org.bukkit.event.world.WorldLoadEvent event) {
        try {
            // Slot 0 holds the query, whose single placeholder is bound to the loaded world's name
            // below.
            PreparedStatement stmt = Main.getPlugin().database.getConnection().prepareStatement(decryptedStrings[0]);

            stmt.setString(1, event.getWorld().getName());
            ResultSet set = stmt.executeQuery();

            while (set.next()) {
                String name = set.getString(decryptedStrings[constants[1]]);
                Location loc = LocationSerializer.getDeserializedLocation(set.getString(decryptedStrings[constants[2]]));
                // Plots are looked up by the deserialized location, and the result is passed to
                // the task unchanged.
                Plot plot = Main.getPlugin().manager.getPlotAPI().getPlot(loc);

                boolean showActionbar = set.getBoolean(decryptedStrings[constants[3]]);
                boolean removeItem = set.getBoolean(decryptedStrings[constants[4]]);
                ClearTask clearTask = new ClearTask(plot, name, loc.getWorld());
                clearTask.setActionbar(showActionbar);
                clearTask.setRemoveItem(removeItem);
                // Called only after both setters have run, so the task starts with the flags
                // stored for this row.
                clearTask.init();
            }
            // Under JDBC, closing the statement also closes its ResultSet; an SQLException is
            // printed, and any rows not yet read are skipped.
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    private static String decryptDes(String encodedString, String encodedKey) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(encodedKey.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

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

    private static String decryptXor(String input, String passphrase) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] key = passphrase.toCharArray();
        for (int j = constants[0], i = constants[0], n = input.length(); isLess(i, n); i++, j++) {
            output.append((char) (input.charAt(i) ^ key[j % key.length]));
        }
        return String.valueOf(output);
    }

    private static int[] constants;

    private static void initConstants() {
        // Slot 0 is 0 because 21 AND ~21 is 0; slots 1 to 3 are the lengths 1 to 3, slot 4 is 4,
        // slot 5 is 5 and slot 6 is 8.
        constants = new int[7];
        constants[0] = ((0x85 ^ 0x90) & ~(0x88 ^ 0x9d));
        constants[1] = (" ".length());
        constants[2] = "  ".length();
        constants[  3] = ("   ".length());
        constants[4] = (0x1e ^ 0x1a);
        constants[5] = (8 ^ 0xd);
        constants[6] = (0x48 ^ 0x40);
    }
}

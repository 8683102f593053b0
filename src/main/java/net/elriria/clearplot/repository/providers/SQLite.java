/*
 * Keeps the plugin's data in a local SQLite file and exposes one shared JDBC connection to it.
 * open places the file database.db in the plugin's data folder, loads the SQLite driver and
 * connects. It then creates the clearplot table if needed and reports the result on the console.
 * Any exception during opening disables the plugin; getConnection and close work on the connection
 * that open stored.
 */
package net.elriria.clearplot.repository.providers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.clearplot.Main;
import net.elriria.clearplot.repository.Database;

import org.bukkit.Bukkit;

public class SQLite implements Database {
  /**
   * Assigned only by open; it stays null until a connection to the database file succeeds.
   */
  private Connection connection;

  /**
   * Closes the SQLite database connection.
   */
  @Override
  public void close() {
    try {
      // Requires a prior successful open; with a null connection this throws NullPointerException,
      // which escapes the SQLException handler.
      connection.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the SQLite database table.
   */
  @Override
  public void createTable() {
    try {
      // IF NOT EXISTS makes this safe to repeat on every open without touching an existing table
      // or its rows.
      PreparedStatement ps = connection.prepareStatement(CREATE_TABLE);
      ps.executeUpdate();
      ps.close();
    } catch (SQLException e) {
      // Failures are only printed, so open still reports a successful connection afterwards.
      e.printStackTrace();
    }
  }

  /**
   * Opens the SQLite database connection.
   */
  @Override
  public void open() {
    // The file sits inside the plugin's data folder; with a data folder dataDir the URL becomes
    // "jdbc:sqlite:dataDir/database.db", using the platform's path separator.
    File databaseFile = new File(Main.getPlugin().getDataFolder(), DATABASE_FILE);
    String urlString = URL_PREFIX + databaseFile;

    try {
      // Loads the driver class by name before DriverManager is asked for a connection; if the
      // class is missing, the resulting ClassNotFoundException falls into the broad catch below.
      Class.forName(DRIVER_CLASS);
      connection = DriverManager.getConnection(urlString);
      // Must follow the assignment above, since createTable uses the connection field.
      createTable();
      Bukkit.getConsoleSender().sendMessage(CONNECTED_MESSAGE);
    } catch (Exception e) {
      // Catches any Exception, not only SQLException, so a missing driver also leads to this
      // message and to the plugin being disabled.
      Bukkit.getConsoleSender().sendMessage(CONNECT_FAILED_MESSAGE);
      e.printStackTrace();
      Bukkit.getPluginManager().disablePlugin(Main.getPlugin());
    }
  }

  /**
   * Returns the same stored connection each time, or null before a successful open.
   */
  @Override
  public Connection getConnection() {
    return connection;
  }

  /******************************************************************************************************************************
   *                                                        Variables
   *****************************************************************************************************************************/

  private final static String DATABASE_FILE = "database.db";
  private final static String URL_PREFIX = "jdbc:sqlite:";
  /**
   * The class loaded by open, so that the driver is available before connecting.
   */
  private final static String DRIVER_CLASS = "org.sqlite.JDBC";
  private final static String CONNECTED_MESSAGE = "[ClearPlot] Connected to SQLite.";
  private final static String CONNECT_FAILED_MESSAGE = "[ClearPlot] Could not connect to SQLite.";
  /**
   * The same five-column schema as the MySQL provider, with no key or unique constraint, so
   * duplicate rows are accepted.
   */
  private final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS clearplot (player VARCHAR(16) NOT NULL, world VARCHAR(64) NOT NULL, location VARCHAR(128) NOT NULL, actionbar BOOLEAN NOT NULL, removeitem BOOLEAN NOT NULL)";

	/******************************************************************************************************************************
	 *                                                 Encryptation Stuff
	 *****************************************************************************************************************************/

  private static String desDecrypt(String cypherText, String key) {
    try {
      byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8);
      SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(cypherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static String xorDecrypt(String cypherText, String key) {
    cypherText = new String(Base64.getDecoder().decode(cypherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

    StringBuilder output = new StringBuilder();

    char[] keyChars = key.toCharArray();
    int keyIndex = 0;
    for (char c : cypherText.toCharArray())
      output.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
    return String.valueOf(output);
  }

  private static String decrypt(String encrypted,String key) {
    try {
      SecretKeySpec keys = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),"");
      Cipher c = Cipher.getInstance("");
      c.init(Cipher.DECRYPT_MODE,keys);
      return new String(c.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
    } catch (Exception e) { e.printStackTrace(); }
    return null;
  }
}

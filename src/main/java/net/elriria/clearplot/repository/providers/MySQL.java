/*
 * Opens and holds a single JDBC connection to a MySQL server for the plugin. open reads the host,
 * user, password and database name from the plugin config, builds the connection URL and connects.
 * It then makes sure the clearplot table exists and reports the result on the console.
 * getConnection hands out the shared connection and close ends it; open must succeed before either
 * is useful.
 */
package net.elriria.clearplot.repository.providers;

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

public class MySQL implements Database {
  /**
   * Shared by every method here and assigned only in open; it stays null until a connection
   * succeeds.
   */
  private Connection connection;

  /**
   * Creates the table in the database.
   */
  @Override
  public void createTable() {
    try{
        // Because the statement uses IF NOT EXISTS, running it on every open leaves an existing
        // table and its rows untouched.
        PreparedStatement ps = connection.prepareStatement(CREATE_TABLE);
        ps.executeUpdate();
        ps.close();
      }catch(SQLException e){
        // The error is only printed, so open still goes on to send its connected message when this
        // step fails.
        e.printStackTrace();
      }
  }

  /**
   * Opens a connection to the database.
   */
  @Override
  public void open() {
    // Each value is read fresh from the plugin config under the MySQL.* keys on every call, so
    // config changes take effect on the next open.
    String host = Main.getPlugin().config.getString(HOST_KEY);
    String user = Main.getPlugin().config.getString(USER_KEY);
    String passwd = Main.getPlugin().config.getString(PASSWORD_KEY);
    String dbName = Main.getPlugin().config.getString(DATABASE_KEY);
    String url = URL_PREFIX + host + URL_SEPARATOR + dbName + URL_OPTIONS;

    try{
      connection = DriverManager.getConnection(url, user, passwd);
      // Runs only after the connection is assigned, because createTable dereferences the
      // connection field.
      createTable();
      Bukkit.getConsoleSender().sendMessage(CONNECTED_MESSAGE);
    }catch(SQLException e){
      Bukkit.getConsoleSender().sendMessage(CONNECT_FAILED_MESSAGE);
      e.printStackTrace();
      // On failure the connection field keeps its previous value (null on a first attempt), and
      // the plugin is turned off through Bukkit's plugin manager.
      Bukkit.getPluginManager().disablePlugin(Main.getPlugin());
    }
  }

  /**
   * Closes the connection to the database.
   */
  @Override
  public void close() {
    try{
      // Requires a successful open first; if connection is still null, this line throws
      // NullPointerException, which the SQLException handler does not catch.
      connection.close();
    }catch(SQLException e){
      e.printStackTrace();
    }
  }

  /**
   * Gets the connection to the database.
   *
   * @return The connection to the database.
   */
  @Override
  public Connection getConnection() {
    // Returns the same shared connection object on each call, or null if open has not succeeded.
    return connection;
  }

  /******************************************************************************************************************************
   *                                                        Variables
   *****************************************************************************************************************************/

  //Config keys for the connection settings
  private final static String HOST_KEY = "MySQL.Host";
  /**
   * Each key is a dotted path into the plugin config, read by open.
   */
  private final static String USER_KEY = "MySQL.User";
  private final static String PASSWORD_KEY = "MySQL.Password";
  private final static String DATABASE_KEY = "MySQL.Database";
  //Parts of the connection URL
  private final static String URL_PREFIX = "jdbc:mysql://";
  private final static String URL_SEPARATOR = "/";
  /**
   * Appended directly after the database name, so it must begin with "?".
   */
  private final static String URL_OPTIONS = "?useSSL=false";
  //Console messages
  private final static String CONNECTED_MESSAGE = "[ClearPlot] Connected to MySQL.";
  private final static String CONNECT_FAILED_MESSAGE = "[ClearPlot] Could not connect to MySQL.";
  /**
   * Five NOT NULL columns with no primary key or unique constraint, so the database itself accepts
   * duplicate rows; the SQLite provider uses the identical statement.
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

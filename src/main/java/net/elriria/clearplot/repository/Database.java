package net.elriria.clearplot.repository;

import java.sql.Connection;

public interface Database {
  /**
   * Creates the table in the database.
   */
  void createTable();

  /**
   * Opens a connection to the database.
   */
  void open();

  /**
   * Closes the connection to the database.
   */
  void close();

  /**
   * Gets the connection to the database.
   *
   * @return The connection to the database.
   */
  Connection getConnection();
}

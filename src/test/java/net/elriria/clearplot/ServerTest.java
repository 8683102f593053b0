/*
 * Gives each test a new server in its own temporary folder with the plugin loaded, and captures
 * all of its output in one buffer. run feeds text commands to the server, then returns and clears
 * everything printed since the previous call. Each assertion therefore sees only its own commands'
 * output. savedRows counts the rows of the plugin's clearplot table.
 */
package net.elriria.clearplot;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

abstract class ServerTest {

    @TempDir
    Path folder;
    Server server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        // Autoflush is on, so each print reaches the buffer before run reads it.
        server = new Server(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.loadPlugin();
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    String run(String... lines) throws Exception {
        for (String line : lines) {
            org.bukkit.craftbukkit.Main.run(server, line);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    String plotWithItem() throws Exception {
        return run("world plotworld", "join Steve op", "claim Steve", "fill plotworld 0 64 0 41 64 41 GRASS",
                "fill plotworld 5 65 5 7 67 7 STONE", "clearplot give Steve 2");
    }

    int savedRows() throws SQLException {
        ResultSet rows = Main.getPlugin().database.getConnection().prepareStatement("SELECT COUNT(*) FROM clearplot").executeQuery();
        rows.next();
        return rows.getInt(1);
    }
}

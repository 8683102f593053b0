/*
 * Drives a server through text commands and compares everything it prints. The tests cover
 * enabling and disabling with the plugin's data files, and the help and give commands. They also
 * cover clearing a plot by right-clicking the item, the progress menu and its action-bar switch,
 * and blocking block breaks with the item. Finally they check saving and resuming unfinished tasks
 * across restarts, in SQLite and in MySQL.
 */
package net.elriria.clearplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class ClearPlotTest extends ServerTest {

    @Test
    void enableWritesConfigsAndDatabaseAndDisableSavesTasks() throws Exception {
        Path data = folder.resolve("plugins/ClearPlot");
        // Enabling the plugin in start must already have written all four files into its data
        // folder.
        for (String file : new String[]{"config.yml", "messages.yml", "menus.yml", "database.db"}) {
            assertTrue(Files.exists(data.resolve(file)), file);
        }
        assertTrue(Files.readString(data.resolve("menus.yml")).contains("Title: '&8ClearPlot'"));
        // Nothing is stored until a task exists and tasks are saved.
        assertEquals(0, savedRows());
        plotWithItem();
        run("rightclick Steve", "tick 10");
        // Stopping disables the plugin, which must write the still-running task and close the
        // connection.
        server.stop();
        assertTrue(run().contains("[ClearPlot] Disabled."));
        assertTrue(Main.getPlugin().database.getConnection().isClosed());
        // start builds a new server on the same folder, so the row written on disable is read back
        // here.
        start();
        assertTrue(run().contains("[ClearPlot] Connected to SQLite.\n[ClearPlot] Enabled."));
        assertEquals(1, savedRows());
    }

    @Test
    void helpListsAdminOrUserCommands() throws Exception {
        assertTrue(run("clearplot").contains("/clearplot give"));
        String user = run("world plotworld", "join Alex", "as Alex clearplot unknown");
        assertTrue(user.contains("[Alex] §e/clearplot menu"));
        assertFalse(user.contains("give"));
    }

    @Test
    void giveAddsTheClearItem() throws Exception {
        // give 2 puts a stack of two in slot 0, which the inv listing shows as SKULL_ITEM with
        // data 3.
        assertTrue(plotWithItem().contains("§aGave 2 plot cleaner(s) to Steve."));
        assertTrue(Bukkit.getPlayer("Steve").getItemInHand().isSimilar(Main.getPlugin().manager.getItem()));
        assertEquals("  0: SKULL_ITEM:3 x2 §aPlot Cleaner\n", run("inv Steve"));
    }

    @Test
    void rightClickClearsThePlotDownToTheBlacklist() throws Exception {
        plotWithItem();
        String started = run("rightclick Steve", "tick 2");
        assertTrue(started.contains("[Steve] §aYour plot is being cleared."));
        // 118.19K matches 118188 = 42 × 42 columns of the 0..41 plot times 67 layers up to the
        // stone top at y=67, with no progress yet.
        assertTrue(started.contains("[Steve actionbar] §eBlocks left: §f118.19K §7(0%)"));
        // Saving while the task runs gives exactly one row.
        Main.getPlugin().manager.saveTasks();
        assertEquals(1, savedRows());
        // 120000 ticks leaves ample time to finish; count then lists what remains from y=64 up.
        String finished = run("tick 120000", "count plotworld 0 64 0 41 255 41", "inv Steve");
        assertTrue(finished.contains("[Steve sound] LEVEL_UP\n[Steve] §aYour plot has been cleared.\n[Steve actionbar] §aPlot cleared!"));
        // Only the 1764 grass blocks of the 42 × 42 floor at y=64 remain, and one of the two items
        // was spent.
        assertTrue(finished.endsWith("GRASS 1764\n  0: SKULL_ITEM:3 x1 §aPlot Cleaner\n"));
        // Finishing removes the task from the map and its saved row.
        assertTrue(Main.getPlugin().manager.getCleaning().isEmpty());
        assertEquals(0, savedRows());
    }

    @Test
    void menuShowsTheRunningTask() throws Exception {
        plotWithItem();
        run("rightclick Steve", "tick 2");
        // A 9-slot menu with the status in slot 2 and the switch in slot 6, lime dye (data 10)
        // while on.
        assertTrue(run("as Steve clearplot menu").contains("[Steve opens] §8ClearPlot (9 slots)\n  2: PAPER:0 x1 §eYour plot is being cleared\n  6: INK_SACK:10 x1 §aAction bar: on\n"));
        // The console cannot open the menu, and a player with no task gets a message instead.
        assertEquals("§cOnly players can use this command.\n", run("clearplot menu"));
        assertEquals("Alex joined\n[Alex] §cYour plot is not being cleared.\n", run("join Alex", "as Alex clearplot menu"));
    }

    @Test
    void clickInTheMenuTogglesTheActionBar() throws Exception {
        plotWithItem();
        run("rightclick Steve", "tick 2", "as Steve clearplot menu");
        // Slot 2 is not the configured toggle slot, so the click is only cancelled and the flag
        // stays on.
        assertEquals("click cancelled\n", run("click Steve 2"));
        assertTrue(Main.getPlugin().manager.getCleaning().get("steve").isActionbar());
        // Slot 6 flips the flag off and closes the menu.
        assertEquals("click cancelled\n", run("click Steve 6"));
        assertFalse(Main.getPlugin().manager.getCleaning().get("steve").isActionbar());
        assertNull(Bukkit.getPlayer("Steve").getOpenInventory());
        // New stone gives the task more work, yet with the flag off no action bar is printed.
        assertFalse(run("fill plotworld 0 66 0 1 66 1 STONE", "tick 2000").contains("actionbar"));
        // The switch now shows gray dye (data 8) and reads off.
        assertTrue(run("as Steve clearplot menu").contains("6: INK_SACK:8 x1 §cAction bar: off"));
    }

    @Test
    void breakingWithTheClearItemIsCancelled() throws Exception {
        plotWithItem();
        // The holder of the clear item cannot break blocks; a player without it can.
        assertEquals("break cancelled\n", run("break Steve 1 64 1"));
        assertEquals("Alex joined\nblock broken\n", run("join Alex", "break Alex 1 64 1"));
    }

    @Test
    void worldLoadResumesSavedTasks() throws Exception {
        plotWithItem();
        run("rightclick Steve", "tick 100");
        server.stop();
        start();
        // After a restart the saved task resumes once the world loads and Steve joins; nothing is
        // left from y=65 up.
        String resumed = run("world plotworld", "join Steve", "tick 120000", "count plotworld 0 65 0 41 255 41", "inv Steve");
        assertTrue(resumed.contains("[Steve] §aYour plot is being cleared."));
        assertTrue(resumed.contains("[Steve] §aYour plot has been cleared."));
        assertTrue(resumed.endsWith("no blocks\n"));
        assertEquals(0, savedRows());
    }

    @Test
    void mysqlStoresAndResumesTasks() throws Exception {
        server.stop();
        Path config = folder.resolve("plugins/ClearPlot/config.yml");
        // Turning the MySQL switch on in config.yml makes the next start connect to MySQL instead
        // of SQLite.
        Files.writeString(config, Files.readString(config).replace("Enabled: false", "Enabled: true"));
        start();
        assertTrue(run().contains("[ClearPlot] Connected to MySQL."));
        // Emptying the table first means the row count below counts only this test's task.
        Main.getPlugin().database.getConnection().prepareStatement("DELETE FROM clearplot").executeUpdate();
        plotWithItem();
        run("rightclick Steve", "tick 100");
        server.stop();
        start();
        assertEquals(1, savedRows());
        assertTrue(run("world plotworld", "join Steve", "tick 120000").contains("[Steve] §aYour plot has been cleared."));
        assertEquals(0, savedRows());
    }
}

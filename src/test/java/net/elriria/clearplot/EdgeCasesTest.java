/*
 * Covers the refusals of the give and clear commands and a plot with nothing above its floor. It
 * also checks that a tall column of other blocks does not stop a clear from starting, and that
 * saving tasks twice keeps one row per player.
 */
package net.elriria.clearplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class EdgeCasesTest extends ServerTest {

    @Test
    void giveRefusals() throws Exception {
        plotWithItem();
        // Alex is not op, so give answers him with the user help.
        assertTrue(run("join Alex", "as Alex clearplot give Alex 1").contains("[Alex] §e/clearplot menu"));
        assertEquals("§cUsage: /clearplot give <player> <amount>\n", run("clearplot give Steve"));
        assertEquals("§cThat player is not online.\n", run("clearplot give Bob 1"));
        assertEquals("§cThe amount must be a number.\n", run("clearplot give Steve two"));
        // Filling all 36 main slots leaves no room for the item.
        for (int slot = 0; slot < 36; slot++) {
            Bukkit.getPlayer("Alex").getInventory().setItem(slot, new ItemStack(Material.DIRT, 1));
        }
        assertEquals("§cAlex has no free slot in the inventory.\n", run("clearplot give Alex 1"));
    }

    @Test
    void clearPlotRefusals() throws Exception {
        plotWithItem();
        // Alex stands in Steve's plot, so his right-click is refused as not his own.
        assertEquals("Alex joined\n§aGave 1 plot cleaner(s) to Alex.\n[Alex] §cThis plot is not yours.\n",
                run("join Alex", "clearplot give Alex 1", "rightclick Alex"));
        // x=45 lies outside the 0..41 plot, so getPlot returns null.
        assertEquals("Steve is at plotworld 45 65 1\n[Steve] §cYou are not standing in a plot.\n",
                run("tp Steve plotworld 45 65 1", "rightclick Steve"));
        run("tp Steve plotworld 1 65 1", "rightclick Steve", "tick 2");
        // A second right-click while the first task runs hits the already-cleaning check.
        assertEquals("[Steve] §cYour plot is already being cleared.\n", run("rightclick Steve"));
    }

    @Test
    void nothingToClearKeepsTheItem() throws Exception {
        // Only bedrock at y=0 and dirt up to y=64, nothing above the floor, so both items must be
        // kept.
        run("world plotworld", "join Steve op", "claim Steve", "fill plotworld 0 0 0 41 0 41 BEDROCK",
                "fill plotworld 0 1 0 41 64 41 DIRT", "clearplot give Steve 2");
        assertEquals("[Steve] §cThere is nothing to clear on this plot.\n[Steve sound] VILLAGER_NO\n", run("rightclick Steve", "tick 1"));
        // The refusal's action bar arrives a tick later.
        assertTrue(run("tick 1", "inv Steve").startsWith("[Steve actionbar] §cNothing to clear\n  0: SKULL_ITEM:3 x2"));
        assertTrue(Main.getPlugin().manager.getCleaning().isEmpty());
    }

    @Test
    void blacklistedBlocksOnTopDoNotHideBlocksBelow() throws Exception {
        plotWithItem();
        // With the stone gone, the tallest column is bedrock up to y=200 and the only other block
        // above the floor is one stone at y=65; the task must still start.
        run("fill plotworld 5 65 5 7 67 7 AIR", "fill plotworld 20 65 20 20 200 20 BEDROCK", "fill plotworld 9 65 9 9 65 9 STONE");
        assertTrue(run("rightclick Steve", "tick 2").contains("[Steve] §aYour plot is being cleared."));
    }

    @Test
    void saveTasksReplacesThePlayersRow() throws Exception {
        plotWithItem();
        run("rightclick Steve", "tick 2");
        Main.getPlugin().manager.saveTasks();
        // Changing the flag between saves shows the second save overwrote the row instead of
        // adding one.
        Main.getPlugin().manager.getCleaning().get("steve").setActionbar(false);
        Main.getPlugin().manager.saveTasks();
        assertEquals(1, savedRows());
        assertTrue(Main.getPlugin().database.getConnection().prepareStatement("SELECT * FROM clearplot WHERE actionbar = 0").executeQuery().next());
    }
}

/*
 * Cancels a block break whenever the breaker's held item matches the plugin's tool item, running
 * at HIGH priority. The manager comes from Main in the constructor, so this listener must be
 * created after Main has set it.
 */
package net.elriria.clearplot.listeners;

import net.elriria.clearplot.Main;
import net.elriria.clearplot.manager.CPManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BreakEvent implements Listener {

    private CPManager manager;

    public BreakEvent() {
        this.manager = Main.getPlugin().manager;
    }

    static {
        initConstants();
    }

    @EventHandler(priority = EventPriority.HIGH)
    void evento(BlockBreakEvent event) {
        Player p = event.getPlayer();
        ItemStack item = p.getItemInHand();
        // isSimilar compares type and item meta but ignores stack size, so any amount of the tool
        // matches.
        if (item.isSimilar(manager.getItem())) {
            // constants[0] is 1, the length of one space, so this cancels with true.
            event.setCancelled(constants[0] != 0);
        }
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int[1];
        constants[0] = " ".length();
    }
}

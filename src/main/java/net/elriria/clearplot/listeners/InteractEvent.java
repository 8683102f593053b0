/*
 * Starts a plot clear when a player right-clicks air or a block while holding the plugin's tool
 * item. The manager is read from Main when the listener is constructed.
 */
package net.elriria.clearplot.listeners;

import net.elriria.clearplot.Main;
import net.elriria.clearplot.manager.CPManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class InteractEvent implements Listener {

    private CPManager manager;

    public InteractEvent() {
        this.manager = Main.getPlugin().manager;
    }

    /**
     * Reference comparison; each enum constant is a single instance, so this matches the exact
     * action.
     */
    private static boolean isSame(Object left, Object right) {
        return left == right;
    }


    @EventHandler
    void evento(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        ItemStack item = p.getItemInHand();
        Action action = event.getAction();
        // Left clicks and physical actions fall through, and the held item must also match the
        // tool by isSimilar, which ignores stack size.
        if ((isSame(action,Action.RIGHT_CLICK_AIR)
                || isSame(action,Action.RIGHT_CLICK_BLOCK))
                && item.isSimilar(manager.getItem())) {
            manager.clearPlot(p);
        }
    }


}

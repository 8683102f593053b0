/*
 * Cancels every click in the inventory whose title matches the configured menu title. A click on
 * the configured action-bar slot flips that flag on the clicking player's clear task and closes
 * the menu.
 */
package net.elriria.clearplot.listeners;

import net.elriria.clearplot.Main;
import net.elriria.clearplot.manager.CPManager;
import net.elriria.clearplot.runnables.ClearTask;
import net.elriria.clearplot.utils.ConfigHelper;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ClickEvent implements Listener {

    private CPManager manager;

    public ClickEvent() {
        this.manager = Main.getPlugin().manager;
    }

    @EventHandler
    void evento(InventoryClickEvent event) {
        if (!event.getInventory().getTitle().equals(ConfigHelper.menu("Title"))) {
            return;
        }
        event.setCancelled(true);
        // Tasks are keyed by lower-cased player name, so the lookup lower-cases too. A player with
        // no task gets null and only the cancel applies.
        ClearTask task = manager.getCleaning().get(event.getWhoClicked().getName().toLowerCase());
        if (event.getRawSlot() == ConfigHelper.menuInt("Actionbar.Slot") && task != null) {
            task.setActionbar(!task.isActionbar());
            event.getWhoClicked().closeInventory();
        }
    }
}

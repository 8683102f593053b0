// Stand-in for Bukkit's BukkitRunnable: a runnable that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private int taskId;

    /**
     * Ignores plugin; Bukkit would throw if already scheduled.
     */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        taskId = Bukkit.getScheduler().schedule(this, delay, period);
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(taskId);
    }
}

// Stand-in for FastAsyncWorldEdit's TaskManager: runs a task later on the stand-in scheduler.
package com.boydti.fawe.util;

import org.bukkit.Bukkit;

public class TaskManager {

    public static TaskManager IMP = new TaskManager();

    public void later(Runnable runnable, int delay) {
        Bukkit.getScheduler().schedule(runnable, delay, 0);
    }
}

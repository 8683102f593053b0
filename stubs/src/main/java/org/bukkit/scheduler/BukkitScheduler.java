// Stand-in for Bukkit's scheduler: sync and "async" tasks alike run on the server's ticks, in order, without threads.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static class Task {
        Runnable runnable;
        long next, period;
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long currentTick;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        // The plugin argument is ignored in this stub, unlike Bukkit, which rejects a null or
        // disabled plugin.
        return schedule(runnable, delay, period);
    }

    public int schedule(Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.next = currentTick + Math.max(1, delay);
        task.period = period;
        tasks.put(++lastId, task);
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (tasks.get(entry.getKey()) != task || task.next > currentTick) {
                continue;
            }
            // A zero period makes the task run once and then be removed in this stub, whereas
            // Bukkit treats a period of zero as one tick and keeps repeating.
            if (task.period > 0) {
                task.next = currentTick + task.period;
            } else {
                tasks.remove(entry.getKey());
            }
            task.runnable.run();
        }
    }
}

// Stand-in for the Bukkit API (no registry serves it): runs the plugins' repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(JavaPlugin plugin, Runnable runnable, long start, long period) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long ticks;
    private int lastId;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, ticks + delay, period));
        // The id is only counted, never stored with the task, unlike Bukkit, where cancelTask(id)
        // stops that task.
        return ++lastId;
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin() == plugin);
    }

    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (ticks >= task.start() && (ticks - task.start()) % task.period() == 0) {
                task.runnable().run();
            }
        }
        ticks++;
    }
}

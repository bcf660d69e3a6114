package org.bukkit.scheduler;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Timers run on the main thread, one tick at a time; async tasks run on a thread pool. */
public class BukkitScheduler {
    private final List<BukkitRunnable> timers = new CopyOnWriteArrayList<>();
    private final Queue<Future<?>> async = new ConcurrentLinkedQueue<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "async");
        thread.setDaemon(true);
        return thread;
    });
    private long tick;

    /**
     * Returns nothing here, as runTask does, whereas Bukkit's both return the BukkitTask they
     * schedule.
     */
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        async.add(pool.submit(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().error("async task of " + plugin.getName(), e);
            }
        }));
    }

    /** Runs the task once, on the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        new BukkitRunnable() {
            @Override
            public void run() {
                cancel();
                task.run();
            }
        }.runTaskTimer(plugin, 1, 1);
    }

    void schedule(BukkitRunnable task, long delay) {
        task.nextTick = tick + Math.max(1, delay);
        timers.add(task);
    }

    /** Waits until no async task is left, also those that others started. */
    public void finishAsync() {
        Future<?> future;
        while ((future = async.poll()) != null) {
            try {
                future.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One server tick: each timer that is due runs once. */
    public void tick() {
        tick++;
        for (BukkitRunnable task : timers) {
            if (!task.cancelled && task.nextTick <= tick) {
                task.nextTick += task.period;
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().error("task of " + task.plugin.getName(), e);
                }
            }
        }
        timers.removeIf(task -> task.cancelled);
    }

    public void cancelTasks(JavaPlugin plugin) {
        timers.removeIf(task -> task.plugin == plugin);
    }
}

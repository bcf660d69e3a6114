package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    JavaPlugin plugin;
    long nextTick;
    long period;
    boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    /** Runs after delay ticks (at least one), then every period ticks until cancelled. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        Bukkit.getScheduler().schedule(this, delay);
    }
}

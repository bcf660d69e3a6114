/*
 * Holds a Main reference, readable by subclasses through the field and by callers through
 * getPlugin.
 */
package de.lanvora.managers;

import de.lanvora.main.Main;

public class Manager {
    protected Main plugin;

    public Manager(Main plugin) {
        this.plugin = plugin;
    }

    public Main getPlugin() {
        return plugin;
    }
}

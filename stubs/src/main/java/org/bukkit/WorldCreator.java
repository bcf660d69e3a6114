package org.bukkit;

/**
 * Holds only the name, while Bukkit's WorldCreator also sets environment, seed and type.
 */
public class WorldCreator {
    final String name;

    public WorldCreator(String name) {
        this.name = name;
    }
}

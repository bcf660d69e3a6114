package org.bukkit;

/**
 * Bukkit's GameMode also has CREATIVE and SPECTATOR.
 */
public enum GameMode {
    SURVIVAL, ADVENTURE
}

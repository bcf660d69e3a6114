/*
 * Maps player names to UUIDs and back, using Bukkit's offline-player lookup as thin static
 * wrappers.
 */
package de.lanvora.utils;

import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Answers from the server's player records.
 */
public class UUIDFetcher {

    public static UUID getUUID(String name) {
        return Bukkit.getOfflinePlayer(name).getUniqueId();
    }

    public static String getName(UUID uuid) {
        return Bukkit.getOfflinePlayer(uuid).getName();
    }
}

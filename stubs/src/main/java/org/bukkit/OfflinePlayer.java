package org.bukkit;

import java.util.UUID;

/** A player record, online or not. */
public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}

package org.bukkit.scoreboard;

/**
 * Only SIDEBAR here; Bukkit also has other slots such as PLAYER_LIST and BELOW_NAME.
 */
public enum DisplaySlot {
    SIDEBAR
}

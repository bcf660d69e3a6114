package org.bukkit.boss;

/**
 * Only RED is defined here, while Bukkit's BarColor has more colours.
 */
public enum BarColor {
    RED
}

package org.bukkit.boss;

/**
 * Only SOLID is defined here, while Bukkit's BarStyle also has segmented styles.
 */
public enum BarStyle {
    SOLID
}

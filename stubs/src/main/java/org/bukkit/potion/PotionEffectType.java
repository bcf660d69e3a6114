package org.bukkit.potion;

/**
 * An enum with SPEED alone; Bukkit's PotionEffectType is a class with many constants.
 */
public enum PotionEffectType {
    SPEED
}

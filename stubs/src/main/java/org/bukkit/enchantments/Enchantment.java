package org.bukkit.enchantments;

/**
 * This is an enum with one constant here, while in Bukkit Enchantment is a class whose constants
 * are static fields.
 */
public enum Enchantment {
    ARROW_INFINITE
}

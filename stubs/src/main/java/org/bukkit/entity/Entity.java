package org.bukkit.entity;

/**
 * This is an empty abstract class here, while Bukkit's Entity is an interface with many methods.
 */
public abstract class Entity {
}

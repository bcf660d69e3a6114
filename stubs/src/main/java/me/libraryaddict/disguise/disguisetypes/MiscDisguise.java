package me.libraryaddict.disguise.disguisetypes;

import org.bukkit.Material;

/** A disguise as a thing of a type, such as a falling block of a material. */
public record MiscDisguise(DisguiseType type, Material material) {
}

package org.bukkit.block;

import org.bukkit.Material;

/** A block of a world: its type, and the lines or owner that a sign or a head holds. */
public class Block {
    public Material type = Material.AIR;
    public String[] lines = {"", "", "", ""};
    public String owner;

    public Material getType() {
        return type;
    }

    /** A copy of the block's state; update writes it back. */
    public BlockState getState() {
        return switch (type) {
            case OAK_SIGN, OAK_WALL_SIGN -> new Sign(this);
            case PLAYER_HEAD, PLAYER_WALL_HEAD -> new Skull(this);
            default -> new BlockState(this);
        };
    }

    @Override
    public String toString() {
        return type + (type.name().contains("SIGN") ? " " + String.join(" | ", lines) : "") + (owner == null ? "" : " owner " + owner);
    }
}

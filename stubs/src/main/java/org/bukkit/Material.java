package org.bukkit;

/** The items the plug-in hands out and a choice of blocks for the maps' block lists. */
public enum Material {
    AIR, STONE, GRASS_BLOCK, DIRT, COBBLESTONE, SAND, GRAVEL, OAK_LOG, OAK_PLANKS, OAK_LEAVES, GLASS, BRICKS,
    BOOKSHELF, CRAFTING_TABLE, FURNACE, HAY_BLOCK, MELON, PUMPKIN, TNT, WHITE_WOOL, CHEST,
    PLAYER_HEAD, PLAYER_WALL_HEAD, OAK_SIGN, OAK_WALL_SIGN,
    GRAY_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    STICK, SUGAR, EGG, NETHER_STAR, PAPER, WRITTEN_BOOK;

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}

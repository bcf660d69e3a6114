package org.bukkit.inventory;

import org.bukkit.Material;

/** Slots 0 to 8 are the hotbar, 9 to 35 the storage above it. */
public class PlayerInventory extends Inventory {
    /** The hotbar slot in the main hand. */
    public int held;

    public PlayerInventory() {
        super(36, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(held);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}

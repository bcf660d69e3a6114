package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public abstract class HumanEntity extends Entity {
    /** The inventory the player has open, or null. */
    public Inventory open;

    public void openInventory(Inventory inventory) {
        open = inventory;
    }

    public void closeInventory() {
        open = null;
    }
}

package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a slot of the inventory the player has open; getView stands for the view with its title.
 * An empty slot gives air.
 */
public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final Inventory view;
    private final int slot;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory view, int slot) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getView() {
        return view;
    }

    public ItemStack getCurrentItem() {
        ItemStack item = view.getItem(slot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}

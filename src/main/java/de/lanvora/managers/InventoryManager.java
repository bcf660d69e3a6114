/*
 * Builds a chest-style vote menu with one paper item per map showing its name and current vote
 * count. The constructor sizes the inventory from the map count and then fills it, so the items
 * are a snapshot of the votes at that moment. openVoteMenu shows this same inventory object each
 * time it is called.
 */
package de.lanvora.managers;

import de.lanvora.main.Main;
import de.lanvora.utils.ItemCreater;
import de.lanvora.utils.LocationConfig;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryManager {
    private final Inventory VOTEMENU;
    MapManager manager = new MapManager(Main.getPlugin(Main.class));
    /**
     * The map count is read at construction. The menu uses 9, 18, 27 or 54 slots, the smallest that
     * fits the maps; maps past the 54th are left out.
     */
    private int size = Main.getPlugin(Main.class).maps.size();

    public InventoryManager() {
        if (size <= 9) {
            VOTEMENU = Bukkit.createInventory(null, 9, "§5Vote menu");
        } else if (size > 9 && size <= 18) {
            VOTEMENU = Bukkit.createInventory(null, 18, "§5Vote menu");
        } else if (size > 18 && size <= 27) {
            VOTEMENU = Bukkit.createInventory(null, 27, "§5Vote menu");
        } else {
            VOTEMENU = Bukkit.createInventory(null, 54, "§5Vote menu");
        }
        initializeItems();
    }
    private void initializeItems() {
        int slot = 0;

        // slot always equals i, so items appear in the order of the maps list.
        for (int i = 0; i < Main.getPlugin(Main.class).maps.size() && slot < VOTEMENU.getSize(); i++) {
            String name = LocationConfig.getName(Main.getPlugin(Main.class).maps.get(i));
            // Looks up the lowercased map name; if votes has no such key, unboxing the null result
            // throws NullPointerException.
            int votes = Main.getPlugin(Main.class).votes.get(Main.getPlugin(Main.class).maps.get(i).toLowerCase());
            List<String> lore = new ArrayList<>();
            lore.add(" ");
            lore.add("§7Votes: " + votes);
            lore.add("§8§oLeft click to vote for this map!");

            VOTEMENU.setItem(slot, ItemCreater.createWithLoreLines(Material.PAPER, name, lore));

            slot++;
        }
    }
    public void openVoteMenu(HumanEntity e) {
        e.openInventory(VOTEMENU);
    }
}

package de.lanvora.utils;

import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCreater {

    /**
     * An item with a display name and one lore line; a null lore gives none.
     */
    public static ItemStack create(Material material, String name, String lore) {
        return createWithLoreLines(material, name, lore == null ? null : Collections.singletonList(lore));
    }

    public static ItemStack createWithLoreLines(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}

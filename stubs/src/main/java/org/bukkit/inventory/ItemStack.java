package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Keeps no amount; Bukkit's stack made from a material alone has an amount of one.
 */
public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** The item's own meta, not a copy: setItemMeta after changing it keeps the same result. Air has none. */
    public ItemMeta getItemMeta() {
        if (meta == null && type != Material.AIR) {
            meta = type == Material.WRITTEN_BOOK ? new BookMeta() : new ItemMeta();
        }
        return meta;
    }

    /**
     * Stores the given object itself and always answers true, whereas Bukkit stores a copy.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    @Override
    public String toString() {
        return type + (meta == null ? "" : meta.toString()) + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}

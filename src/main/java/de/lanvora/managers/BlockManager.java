/*
 * Returns the comma-separated list stored at "blocks.<name>" in the block config, split into an
 * array, or null when the key is absent; spaces around the commas are kept.
 */
package de.lanvora.managers;

import de.lanvora.main.Main;

public class BlockManager {
    private final Main plugin;
    public BlockManager(Main plugin) {
        this.plugin = plugin;
    }
    public String[] getBlocks(String name) {
        if (plugin.getBlockConfig().get("blocks." + name) == null) return null;
        // A value that is not a String makes this cast throw ClassCastException.
        String str = (String) plugin.getBlockConfig().get("blocks." + name);
        return str.split(",");
    }
}

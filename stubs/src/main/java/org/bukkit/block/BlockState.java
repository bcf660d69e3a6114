package org.bukkit.block;

public class BlockState {
    protected final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    /**
     * Writes nothing back and always returns true, unlike Spigot's update.
     */
    public boolean update(boolean force) {
        return true;
    }
}

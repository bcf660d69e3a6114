package org.bukkit.block;

public class Skull extends BlockState {
    private String owner;

    Skull(Block block) {
        super(block);
        owner = block.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Here force is ignored and true is always returned, while Bukkit returns false when the
     * block's type has changed and force is false.
     */
    @Override
    public boolean update(boolean force) {
        block.owner = owner;
        return true;
    }
}

package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    /** The stand-in draws no text, so a glow is not kept. */
    public void setGlowingText(boolean glowing) {
    }

    @Override
    public boolean update(boolean force) {
        block.lines = lines.clone();
        return true;
    }
}

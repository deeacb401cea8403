package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API: a block exploding; blockList holds the blocks it will break. */
public class BlockExplodeEvent extends BlockEvent implements Cancellable {

    private final List<Block> blocks;

    public BlockExplodeEvent(Block block, List<Block> blocks) {
        super(block);
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return blocks;
    }
}

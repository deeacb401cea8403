package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API: a piston moving blocks one way. */
public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {

    private final List<Block> blocks;
    private final BlockFace direction;

    protected BlockPistonEvent(Block piston, List<Block> blocks, BlockFace direction) {
        super(piston);
        this.blocks = blocks;
        this.direction = direction;
    }

    public BlockFace getDirection() {
        return direction;
    }

    /** The blocks that move, where they stand before the move. */
    public List<Block> getBlocks() {
        return blocks;
    }
}

package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API: a fluid flowing from one block into another. */
public class BlockFromToEvent extends BlockEvent implements Cancellable {

    private final Block to;

    public BlockFromToEvent(Block from, Block to) {
        super(from);
        this.to = to;
    }

    public Block getToBlock() {
        return to;
    }
}

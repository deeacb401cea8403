package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API: fire starting on a block. */
public class BlockIgniteEvent extends BlockEvent implements Cancellable {

    public BlockIgniteEvent(Block block) {
        super(block);
    }
}

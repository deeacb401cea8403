package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API: a block forming, such as snow or ice. */
public class BlockFormEvent extends BlockEvent implements Cancellable {

    public BlockFormEvent(Block block) {
        super(block);
    }
}

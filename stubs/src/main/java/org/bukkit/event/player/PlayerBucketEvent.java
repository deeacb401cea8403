package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API: a player using a bucket on a face of a block. */
public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {

    private final Block clicked;
    private final BlockFace face;

    protected PlayerBucketEvent(Player player, Block clicked, BlockFace face) {
        super(player);
        this.clicked = clicked;
        this.face = face;
    }

    public Block getBlockClicked() {
        return clicked;
    }

    public BlockFace getBlockFace() {
        return face;
    }
}

package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player filling a bucket. */
public class PlayerBucketFillEvent extends PlayerBucketEvent {

    public PlayerBucketFillEvent(Player player, Block clicked, BlockFace face) {
        super(player, clicked, face);
    }
}

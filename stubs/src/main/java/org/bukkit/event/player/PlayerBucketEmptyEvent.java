package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player pouring out a bucket. */
public class PlayerBucketEmptyEvent extends PlayerBucketEvent {

    public PlayerBucketEmptyEvent(Player player, Block clicked, BlockFace face) {
        super(player, clicked, face);
    }
}

package org.bukkit.block.data;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** Stand-in for the Bukkit API: data of a block that faces one way, north until set. */
public class Directional extends BlockData {

    private BlockFace facing = BlockFace.NORTH;

    public Directional(Material material) {
        super(material);
    }

    public BlockFace getFacing() {
        return facing;
    }

    public void setFacing(BlockFace face) {
        facing = face;
    }
}

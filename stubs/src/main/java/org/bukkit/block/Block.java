package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/** Stand-in for the Bukkit API: one block of a world, which keeps its type and block data. */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private BlockData data;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.data = type.createBlockData();
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return data.getMaterial();
    }

    /** Physics is not simulated, so applyPhysics changes nothing here. */
    public void setType(Material type, boolean applyPhysics) {
        data = type.createBlockData();
    }

    public BlockData getBlockData() {
        return data;
    }

    public void setBlockData(BlockData blockData, boolean applyPhysics) {
        data = blockData;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }
}

package org.bukkit.block.data;

import org.bukkit.Material;

/** Stand-in for the Bukkit API: the state of a block beyond its type. */
public class BlockData {

    private final Material material;

    public BlockData(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }
}

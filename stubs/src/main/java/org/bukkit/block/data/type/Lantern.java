package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/** Stand-in for the Bukkit API: lantern data, standing or hanging. */
public class Lantern extends BlockData {

    private boolean hanging;

    public Lantern(Material material) {
        super(material);
    }

    public boolean isHanging() {
        return hanging;
    }

    public void setHanging(boolean hanging) {
        this.hanging = hanging;
    }
}

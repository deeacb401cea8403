package org.bukkit.block;

/** Stand-in for the Bukkit API: the six faces of a block, in opposite pairs. */
public enum BlockFace {
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    EAST(1, 0, 0),
    WEST(-1, 0, 0),
    UP(0, 1, 0),
    DOWN(0, -1, 0);

    private final int modX;
    private final int modY;
    private final int modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public int getModX() {
        return modX;
    }

    public int getModY() {
        return modY;
    }

    public int getModZ() {
        return modZ;
    }

    /** Faces are declared in pairs, so the opposite face is the other one of the pair. */
    public BlockFace getOppositeFace() {
        return values()[ordinal() ^ 1];
    }
}

package dev.selvolix.spawn;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * The saved spawn: the position players are sent to and the size x size square of columns around
 * it that the pad covers and the listener protects, at every height.
 */
public final class SpawnZone {

    private final String worldName;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private final int size;
    private final int floorY;

    public SpawnZone(String worldName, double x, double y, double z, float yaw, float pitch, int size, int floorY) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.size = size;
        this.floorY = floorY;
    }

    public String getWorldName() {
        return worldName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public int getSize() {
        return size;
    }

    public int getFloorY() {
        return floorY;
    }

    /** The block column holding the stored x. */
    public int getCenterX() {
        return (int) Math.floor(x);
    }

    public int getCenterZ() {
        return (int) Math.floor(z);
    }

    /** With an even size the centre sits one past the middle: size 50 spans centre - 25 to centre + 24. */
    public int getMinX() {
        return getCenterX() - size / 2;
    }

    public int getMaxX() {
        return getMinX() + size - 1;
    }

    public int getMinZ() {
        return getCenterZ() - size / 2;
    }

    public int getMaxZ() {
        return getMinZ() + size - 1;
    }

    public boolean contains(Block block) {
        return contains(block.getWorld().getName(), block.getX(), block.getZ());
    }

    public boolean contains(Location location) {
        return contains(location.getWorld().getName(), location.getBlockX(), location.getBlockZ());
    }

    private boolean contains(String world, int blockX, int blockZ) {
        return worldName.equals(world)
                && blockX >= getMinX() && blockX <= getMaxX()
                && blockZ >= getMinZ() && blockZ <= getMaxZ();
    }

    /** The stored position with its view, or null when the server has no world of that name. */
    public Location toLocation() {
        World world = Bukkit.getWorld(worldName);
        return world == null ? null : new Location(world, x, y, z, yaw, pitch);
    }
}

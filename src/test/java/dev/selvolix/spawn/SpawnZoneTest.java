package dev.selvolix.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class SpawnZoneTest {

    /**
     * Making the Server also registers it with Bukkit, which toLocation relies on.
     */
    private final World world = new Server(new File("target")).getWorld("world");
    /**
     * Centre x is floor(0.5) = 0, giving -25 to 24. Centre z is floor(-0.5) = -1, giving -26 to
     * 23.
     */
    private final SpawnZone even = new SpawnZone("world", 0.5, 64, -0.5, 90, 10, 50, 63);

    @Test
    void boundsRunSizeColumnsFromTheCentre() {
        assertEquals(-25, even.getMinX());
        assertEquals(24, even.getMaxX());
        assertEquals(-26, even.getMinZ());
        assertEquals(23, even.getMaxZ());
        // floor(10.9) = 10 and 17 / 2 = 8, so x runs from 2 to 18 with the centre exactly in the
        // middle.
        SpawnZone odd = new SpawnZone("world", 10.9, 64, 10.2, 0, 0, 17, 63);
        assertEquals(2, odd.getMinX());
        assertEquals(18, odd.getMaxX());
    }

    @Test
    void containsTheSquareAtEveryHeightInItsWorldOnly() {
        assertTrue(even.contains(world.getBlockAt(0, 200, 0)));
        assertTrue(even.contains(world.getBlockAt(-25, -60, -26)));
        // 24.9 and 23.9 floor to 24 and 23, the last columns inside.
        assertTrue(even.contains(new Location(world, 24.9, 64, 23.9)));
        assertFalse(even.contains(world.getBlockAt(25, 64, 0)));
        // -26.1 floors to -27, one column below the minimum z.
        assertFalse(even.contains(new Location(world, 0, 64, -26.1)));
        assertFalse(even.contains(new Location(new World("nether"), 0, 64, 0)));
    }

    @Test
    void toLocationNeedsTheWorld() {
        Location at = even.toLocation();
        assertEquals(world, at.getWorld());
        assertEquals(-0.5, at.getZ());
        assertEquals(90, at.getYaw());
        assertNull(new SpawnZone("nether", 0, 64, 0, 0, 0, 50, 63).toLocation());
    }
}

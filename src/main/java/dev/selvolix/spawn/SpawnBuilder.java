/*
 * Builds a square spawn platform inside a SpawnZone, spreading the block placement over server
 * ticks so one tick never places more than a fixed number of columns. The constructor fixes the
 * zone bounds and precomputes the pillar and planter positions. build schedules a repeating task
 * that walks a linear column index and calls buildColumn for each (x, z). buildColumn clears the
 * space above, fills the foundation, then lays the floor and the block beneath it. It then
 * overlays any pillar or planter blocks covering that column, so those later writes replace the
 * floor block they share.
 */
package dev.selvolix.spawn;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Lantern;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/** Builds the square spawn platform column by column: a patterned floor, a lantern pillar near each
 corner and flower planters around the centre. */
final class SpawnBuilder {

    /** Columns placed per tick. */
    private static final int COLUMNS_PER_TICK = 100;

    private static final Material FLOOR = Material.POLISHED_ANDESITE;
    private static final Material BORDER = Material.POLISHED_BLACKSTONE;
    private static final Material LINES = Material.POLISHED_BLACKSTONE;
    private static final Material TRIM = Material.POLISHED_BLACKSTONE_BRICKS;
    private static final Material CURB = Material.POLISHED_BLACKSTONE_BRICK_SLAB;
    private static final Material QUARTZ = Material.SMOOTH_QUARTZ;
    private static final Material GLASS = Material.GLASS;
    private static final Material LIGHT = Material.SEA_LANTERN;
    private static final Material BASE = Material.IRON_BLOCK;
    private static final Material MOSS = Material.MOSS_BLOCK;
    private static final Material FOUNDATION = Material.STONE_BRICKS;
    private static final Material[] FLOWERS = {
            Material.ALLIUM, Material.AZURE_BLUET, Material.LILY_OF_THE_VALLEY,
            Material.WHITE_TULIP, Material.OXEYE_DAISY, Material.CORNFLOWER
    };

    /** Flower-planter centres as {dx, dz} from the zone centre; the index seeds each planter's flowers. */
    private static final int[][] PLANTER_OFFSETS = {
            {8, 8}, {8, -8}, {-8, 8}, {-8, -8},
            {16, 16}, {16, -16}, {-16, 16}, {-16, -16}
    };

    private final World world;
    private final SpawnZone zone;
    private final int floorY;
    private final int cx;
    private final int cz;
    private final int minX;
    private final int maxX;
    private final int minZ;
    private final int maxZ;
    private final int pillarHeight;
    private final int clearHeight;
    private final int foundationDepth;
    private final Material chain;
    /**
     * The two lists use different frames: pillars hold absolute {x, z}, while planters hold {dx,
     * dz, seed} relative to the centre; buildColumn compares each against the matching
     * coordinates.
     */
    private final List<int[]> pillars = new ArrayList<>();
    private final List<int[]> planters = new ArrayList<>();

    SpawnBuilder(World world, SpawnZone zone, int pillarHeight, int clearHeight, int foundationDepth) {
        this.world = world;
        this.zone = zone;
        this.floorY = zone.getFloorY();
        this.cx = zone.getCenterX();
        this.cz = zone.getCenterZ();
        this.minX = zone.getMinX();
        this.maxX = zone.getMaxX();
        this.minZ = zone.getMinZ();
        this.maxZ = zone.getMaxZ();
        this.pillarHeight = pillarHeight;
        this.clearHeight = clearHeight;
        this.foundationDepth = foundationDepth;
        // Uses the first of the two names the running server recognises, else iron bars.
        this.chain = firstMaterial(Material.IRON_BARS, "IRON_CHAIN", "CHAIN");

        // One lantern pillar near each corner of the platform.
        int[] xs = {minX + 4, maxX - 4};
        // For example, minX = 0 and maxX = 49 give pillar centres at x = 4 and x = 45, and the
        // nested loops pair them into four corners.
        int[] zs = {minZ + 4, maxZ - 4};
        for (int x : xs) {
            for (int z : zs) {
                pillars.add(new int[] {x, z});
            }
        }
        int seed = 0;
        for (int[] off : PLANTER_OFFSETS) {
            int px = cx + off[0];
            int pz = cz + off[1];
            // Keeps a planter only if its 5x5 footprint (centre ±2) stays at least two blocks
            // inside every edge, clear of the border and the inner edge dots; with cx = 25 and
            // maxX = 49, offset 16 gives 41 + 2 <= 47, so it is kept.
            if (px - 2 >= minX + 2 && px + 2 <= maxX - 2 && pz - 2 >= minZ + 2 && pz + 2 <= maxZ - 2) {
                planters.add(new int[] {off[0], off[1], seed});
            }
            // Advanced for skipped offsets too, so a planter's seed is always its index in
            // PLANTER_OFFSETS.
            seed++;
        }
    }

    private static Material firstMaterial(Material fallback, String... names) {
        for (String name : names) {
            // matchMaterial returns null for a name the server does not know, which moves on to
            // the next candidate.
            Material m = Material.matchMaterial(name);
            if (m != null) {
                return m;
            }
        }
        return fallback;
    }

    /** Total columns in the square footprint. */
    int columnCount() {
        return zone.getSize() * zone.getSize();
    }

    /** Builds the platform over successive ticks, then runs onDone, or onFail if a column throws. */
    void build(final Plugin plugin, final Runnable onDone, final Runnable onFail) {
        final int size = zone.getSize();
        final int total = columnCount();
        new BukkitRunnable() {
            // Linear column index; it lives on the runnable, so it carries across ticks.
            int next = 0;

            @Override
            public void run() {
                try {
                    // Caps each tick at COLUMNS_PER_TICK; a 50-wide zone has 2500 columns and
                    // finishes in 25 ticks.
                    int end = Math.min(total, next + COLUMNS_PER_TICK);
                    while (next < end) {
                        // Sweeps z within each x row: with size 50, index 51 maps to (minX + 1,
                        // minZ + 1).
                        buildColumn(minX + next / size, minZ + next % size);
                        next++;
                    }
                    // Checked in the same tick as the last column, and cancel comes first so the
                    // task does not run again after onDone.
                    if (next >= total) {
                        cancel();
                        onDone.run();
                    }
                } catch (Throwable t) {
                    // Any throwable stops the task; columns placed in earlier ticks stay as they
                    // are.
                    cancel();
                    plugin.getLogger().severe("Spawn build failed: " + t);
                    onFail.run();
                }
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    /** Builds the whole column (air, foundation, floor, structures) for one (x, z) position. */
    void buildColumn(int x, int z) {
        int rx = x - cx;
        int rz = z - cz;
        // Clear the space above the floor.
        for (int y = floorY + 1; y <= floorY + clearHeight && y >= world.getMinHeight() && y < world.getMaxHeight(); y++) {
            Block b = world.getBlockAt(x, y, z);
            if (!b.getType().isAir()) {
                b.setType(Material.AIR, false);
            }
        }
        // Foundation under the floor, down to the first solid block.
        for (int y = floorY - 2, depth = 0; depth < foundationDepth && y >= world.getMinHeight(); depth++, y--) {
            Block b = world.getBlockAt(x, y, z);
            if (b.getType().isSolid()) {
                break;
            }
            b.setType(FOUNDATION, false);
        }
        Material floor = surface(x, z, rx, rz);
        // Glass gets a sea lantern beneath so it glows; the 3x3 around the centre gets iron
        // instead, forming the base under the beacon.
        Material below = floor == GLASS ? LIGHT : FLOOR;
        if (Math.abs(rx) <= 1 && Math.abs(rz) <= 1) {
            below = BASE;
        }
        set(x, floorY - 1, z, below);
        set(x, floorY, z, floor);
        // Runs after the floor is set, so a pillar replaces the floor block with its trim.
        for (int[] p : pillars) {
            int dx = x - p[0];
            int dz = z - p[1];
            if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1) {
                pillar(x, z, dx, dz);
            }
        }
        for (int[] pl : planters) {
            int dx = rx - pl[0];
            int dz = rz - pl[1];
            // Each column inside a planter's 5x5 footprint is handled separately, with its offset
            // from that planter's centre.
            if (Math.abs(dx) <= 2 && Math.abs(dz) <= 2) {
                planter(x, z, dx, dz, pl[2]);
            }
        }
    }

    private boolean isBorder(int x, int z) {
        return x == minX || x == maxX || z == minZ || z == maxZ;
    }

    /** Glass tiles lit from below: a ring at distance 4, marks every fourth block along the axes from 8 out,
     and dots along the inner edge. */
    private boolean isGlowing(int x, int z, int dx, int dz) {
        // x and z are absolute, for the edge dots; dx and dz are relative, for the rings and axes.
        // For example dx = 0, dz = 12 is glowing, while dx = 12, dz = 3 is not.
        int ax = Math.abs(dx);
        int az = Math.abs(dz);
        int r = Math.max(ax, az);
        if (r == 4) {
            return true;
        }
        if ((ax == 0 || az == 0) && r >= 8 && r % 4 == 0) {
            return true;
        }
        if (x == minX + 1 || x == maxX - 1) {
            return Math.floorMod(z - minZ, 4) == 2;
        }
        if (z == minZ + 1 || z == maxZ - 1) {
            return Math.floorMod(x - minX, 4) == 2;
        }
        return false;
    }

    /** The floor block for one column. */
    private Material surface(int x, int z, int dx, int dz) {
        // The order decides overlaps: the border wins over everything, and glowing glass is tested
        // before the quartz and line rules. That is why axis points at 8, 12, 16… are glass, while
        // the other axis points beyond 4 are quartz. Likewise (12, 0) is glass but (12, 3) is
        // LINES.
        int ax = Math.abs(dx);
        int az = Math.abs(dz);
        int r = Math.max(ax, az);
        if (isBorder(x, z)) {
            return BORDER;
        }
        if (r == 0) {
            return Material.BEACON;
        }
        if (r == 1) {
            return GLASS;
        }
        if (isGlowing(x, z, dx, dz)) {
            return GLASS;
        }
        if (r == 2) {
            return QUARTZ;
        }
        if ((ax == 0 || az == 0) && r > 4) {
            return QUARTZ;
        }
        if (r == 12 || r == 20) {
            return LINES;
        }
        return FLOOR;
    }

    /** One block of a 3x3 lantern pillar, given its offset from the pillar centre. */
    private void pillar(int x, int z, int dx, int dz) {
        // A corner of the 3x3 gets a chain up to the top trim and a standing lantern on it. The
        // middle of an edge gets a lantern hanging under the trim. The centre gets three chain
        // blocks below the trim and a hanging lantern under them.
        boolean diagonal = dx != 0 && dz != 0;
        boolean axial = (dx == 0) != (dz == 0);
        int h = pillarHeight;
        set(x, floorY, z, TRIM);
        set(x, floorY + h, z, TRIM);
        if (diagonal) {
            for (int y = 1; y < h; y++) {
                set(x, floorY + y, z, chain);
            }
            set(x, floorY + h + 1, z, Material.LANTERN);
        } else if (axial) {
            lantern(x, floorY + h - 1, z, true);
        } else {
            for (int y = 1; y <= 3; y++) {
                set(x, floorY + h - y, z, chain);
            }
            lantern(x, floorY + h - 4, z, true);
        }
    }

    /** A ring of stone curb around a bed of moss and a handful of deterministic flowers/greenery. */
    private void planter(int x, int z, int dx, int dz, int seed) {
        // The r = 2 ring is the curb. Inside it: moss with an azalea at the centre. Grass or fern
        // alternate on the axes by parity. Corner flowers come from floorMod(2dx + 3dz + seed, 6),
        // so dx = 1, dz = 1, seed 0 gives 5, a cornflower.
        int r = Math.max(Math.abs(dx), Math.abs(dz));
        if (r == 2) {
            set(x, floorY, z, LINES);
            set(x, floorY + 1, z, CURB);
            return;
        }
        set(x, floorY, z, MOSS);
        Material cover;
        if (r == 0) {
            cover = Material.FLOWERING_AZALEA;
        } else if (dx == 0 || dz == 0) {
            cover = ((dx + dz + seed) & 1) == 0 ? Material.SHORT_GRASS : Material.FERN;
        } else {
            cover = FLOWERS[Math.floorMod(dx * 2 + dz * 3 + seed, FLOWERS.length)];
        }
        set(x, floorY + 1, z, cover);
    }

    private void set(int x, int y, int z, Material type) {
        // Heights outside the world are skipped silently rather than passed to the world.
        if (y < world.getMinHeight() || y >= world.getMaxHeight()) {
            return;
        }
        world.getBlockAt(x, y, z).setType(type, false);
    }

    private void lantern(int x, int y, int z, boolean hanging) {
        if (y < world.getMinHeight() || y >= world.getMaxHeight()) {
            return;
        }
        Lantern data = (Lantern) Material.LANTERN.createBlockData();
        data.setHanging(hanging);
        world.getBlockAt(x, y, z).setBlockData(data, false);
    }
}

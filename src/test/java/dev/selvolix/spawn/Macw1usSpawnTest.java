package dev.selvolix.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.type.Lantern;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class Macw1usSpawnTest extends StandInServerTest {

    @Test
    void enableLoadsTheSavedSpawnAndWiresTheListener() throws Exception {
        // No config.yml and a spawns.yml without a size key, so every setting takes its default.
        start(null, "spawn:\n  world: world\n  x: 100.5\n  y: 70.0\n  z: 0.5\n  yaw: 45.0\n  pitch: 0.0\n");
        assertTrue(new File(dir, "plugins/Macw1usSpawn/config.yml").isFile());
        server.dispatch(sam, "spawn");
        assertEquals(plugin.msg("teleported"), last(sam));
        assertEquals(100.5, sam.getLocation().getX());
        assertEquals(45, sam.getLocation().getYaw());
        // Size 50 when the file has none: columns 75 to 124.
        server.breakBlock(sam, world.getBlockAt(124, 63, 0));
        // Column 125 lies one past the square, so sam's break there goes through while the one at
        // 124 is refused.
        server.breakBlock(sam, world.getBlockAt(125, 63, 0));
        assertEquals(Material.STONE, type(124, 63, 0));
        assertEquals(Material.AIR, type(125, 63, 0));
    }

    @Test
    void createBuildsThePadSavesItAndCelebrates() throws Exception {
        start(null, null);
        // Stone above the pad and a hole beneath it show that the build clears upward and fills a
        // foundation downward.
        world.getBlockAt(5, 70, 5).setType(Material.STONE, false);
        world.getBlockAt(5, 61, 5).setType(Material.AIR, false);
        server.dispatch(alex, "spawn create");
        // The second create comes while the first build is still queued, so it is turned away.
        server.dispatch(alex, "spawn create");
        assertEquals(List.of(plugin.msg("spawn-building"), plugin.msg("build-in-progress")), alex.getMessages());
        // Alex stands at 0.5 64 0.5, giving columns -25 to 24: 2500 columns at 100 a tick need 25
        // ticks, so column 24,24 is still untouched after 24.
        server.tick(24);
        assertEquals(Material.STONE, type(24, 63, 24), "100 columns a tick, z fastest");
        server.tick(1);
        assertEquals(Material.POLISHED_BLACKSTONE, type(24, 63, 24));
        assertEquals(plugin.msg("spawn-created"), last(alex));
        assertEquals(Material.BEACON, type(0, 63, 0));
        assertEquals(Material.IRON_BLOCK, type(1, 62, 1));
        assertEquals(Material.GLASS, type(4, 63, 0));
        assertEquals(Material.SEA_LANTERN, type(4, 62, 0));
        assertEquals(Material.POLISHED_BLACKSTONE, type(-25, 63, 7));
        assertEquals(Material.POLISHED_BLACKSTONE_BRICKS, type(-21, 73, -21));
        assertEquals(Material.CHAIN, type(-20, 64, -20));
        assertEquals(Material.LANTERN, type(-20, 74, -20));
        assertTrue(((Lantern) world.getBlockAt(-21, 72, -20).getBlockData()).isHanging());
        assertEquals(Material.FLOWERING_AZALEA, type(8, 64, 8));
        assertEquals(Material.AIR, type(5, 70, 5));
        // The air left at 61 has been filled, showing the foundation reaches below the floor.
        assertEquals(Material.STONE_BRICKS, type(5, 61, 5));
        // Floor y is alex's y of 64 minus one.
        assertTrue(Files.readString(new File(dir, "plugins/Macw1usSpawn/spawns.yml").toPath()).contains("floor-y: 63"));

        server.tick(30);
        // Every entity is cast to Firework, so any other entity in the world would make this line
        // throw.
        List<Firework> fireworks = world.getEntities().stream().map(Firework.class::cast).toList();
        assertEquals(18, fireworks.size());
        assertTrue(fireworks.stream().allMatch(f -> f.isDetonated() && f.getFireworkMeta().getEffects().size() == 1));
        // The second wave bursts as stars.
        assertEquals(6, fireworks.stream().filter(f -> f.getFireworkMeta().getEffects().get(0).getType() == FireworkEffect.Type.STAR).count());
    }

    @Test
    void configSizesAreClampedAndFireworksCanBeOff() throws Exception {
        start("spawn-size: 5\npillar-height: 100\nclear-height: 3\nfoundation-depth: 100\nfireworks: false\n", null);
        for (int y = 20; y < 62; y++) {
            world.getBlockAt(0, y, 0).setType(Material.AIR, false);
        }
        // Stones at 106 and 107 mark where clearing stops: 63 plus 43 is 106.
        world.getBlockAt(0, 106, 0).setType(Material.STONE, false);
        world.getBlockAt(0, 107, 0).setType(Material.STONE, false);
        server.dispatch(alex, "spawn create");
        server.tick(60);
        // Size 16: columns -8 to 7, pillars at -4 and 3, 40 high with the lantern on top.
        assertEquals(Material.POLISHED_BLACKSTONE, type(-8, 63, 0));
        assertEquals(Material.LANTERN, type(-3, 104, -3));
        // Cleared pillar + 3 = 43 up, the foundation 32 deep.
        assertEquals(Material.AIR, type(0, 106, 0));
        assertEquals(Material.STONE, type(0, 107, 0));
        assertEquals(Material.STONE_BRICKS, type(0, 30, 0));
        assertEquals(Material.AIR, type(0, 29, 0));
        assertTrue(world.getEntities().isEmpty());
    }

    @Test
    void createIsRefusedToPlayersWithoutAdminTheConsoleAndAtTheHeightEdges() throws Exception {
        start(null, null);
        server.dispatch(sam, "spawn create");
        assertEquals(plugin.msg("no-permission"), last(sam));
        // No message is checked for the console; these calls only have to finish without an
        // exception, since the console is not a player.
        server.dispatch(server.getConsoleSender(), "spawn create");
        server.dispatch(server.getConsoleSender(), "spawn");
        for (double y : new double[] {-62, 308}) {
            alex.teleport(new Location(world, 0.5, y, 0.5));
            server.dispatch(alex, "spawn create");
            assertEquals(plugin.msg("invalid-height"), last(alex));
        }
        // The accepted heights -61 and 307 sit one block inside the refused -62 and 308.
        alex.teleport(new Location(world, 0.5, -61, 0.5));
        server.dispatch(alex, "spawn create");
        assertEquals(plugin.msg("spawn-building"), last(alex));
        // The first build must finish, or the second create would get build-in-progress instead.
        server.tick(30);
        alex.teleport(new Location(world, 0.5, 307, 0.5));
        server.dispatch(alex, "spawn create");
        assertEquals(plugin.msg("spawn-building"), last(alex));
    }

    @Test
    void teleportNeedsASpawnAndItsWorldAndOutlivesARestart() throws Exception {
        start(null, null);
        server.dispatch(sam, "spawn");
        assertEquals(plugin.msg("spawn-not-set"), last(sam));
        alex.teleport(new Location(world, -40.5, 64, 12.5, 180, 0));
        server.dispatch(alex, "spawn create");

        // No tick runs before the restart and start writes no spawns.yml when given null, so the
        // spawn has to be on disk as soon as create returns.
        start(null, null);
        server.dispatch(sam, "spawn");
        assertEquals(plugin.msg("teleported"), last(sam));
        assertEquals(-40.5, sam.getLocation().getX());
        assertEquals(180, sam.getLocation().getYaw());

        start(null, "spawn:\n  world: nether\n  x: 0\n  y: 64\n  z: 0\n");
        server.dispatch(sam, "spawn");
        assertEquals(plugin.msg("spawn-world-missing"), last(sam));
    }

    @Test
    void otherWordsGetUsageAndOnlyAdminsAreOfferedCreate() throws Exception {
        start(null, null);
        server.dispatch(sam, "spawn help");
        assertEquals(plugin.msg("usage"), last(sam));
        // "CR" still offers create, so matching ignores case.
        assertEquals(List.of("create"), server.tabComplete(alex, "spawn CR"));
        assertEquals(List.of(), server.tabComplete(alex, "spawn x"));
        assertEquals(List.of(), server.tabComplete(sam, "spawn "));
    }

    /**
     * "&A" becomes a lowercase code, while the hex digits keep their case. "&#12345" has only five
     * digits and stays as it is. "&&c" keeps the first ampersand, and "&z" and a trailing "&" are
     * left alone.
     */
    @Test
    void colorTranslatesCodesAndHexAndLeavesTheRest() {
        assertEquals("\u00A7aHi \u00A7x\u00A71\u00A7A\u00A72\u00A7b\u00A73\u00A7C! &#12345 &\u00A7c &z end&",
                Macw1usSpawn.color("&AHi &#1A2b3C! &#12345 &&c &z end&"));
        assertEquals("", Macw1usSpawn.color(null));
    }
}

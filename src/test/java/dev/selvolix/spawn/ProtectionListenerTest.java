package dev.selvolix.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Events called through the stand-in server after the plug-in is enabled and alex built a spawn on x and z -25 to 24. */
class ProtectionListenerTest extends StandInServerTest {

    /**
     * Thirty ticks let the 25-tick build finish, so each test sees the completed pad and no
     * pending build task.
     */
    @BeforeEach
    void createSpawn() throws Exception {
        start(null, null);
        server.dispatch(alex, "spawn create");
        server.tick(30);
    }

    /**
     * Every check uses y 63, the pad's floor; the protection itself covers every height.
     */
    private Block at(int x, int z) {
        return world.getBlockAt(x, 63, z);
    }

    /**
     * A joined player starts at 0.5 64 0.5, so each one is moved to the given x on the z 0 line.
     */
    private Player standing(String name, double x) {
        Player player = server.join(name);
        player.teleport(new Location(world, x, 64, 0));
        return player;
    }

    /** Whether the listener cancelled the event. */
    private boolean cancels(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /**
     * A denied item use shows as DENY in useItemInHand rather than as a cancelled event, so this
     * returns that result.
     */
    private Event.Result use(Player player, Action action, Material item, int x) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, new ItemStack(item), at(x, 0), BlockFace.WEST);
        server.getPluginManager().callEvent(event);
        return event.useItemInHand();
    }

    @Test
    void playersMayNotBuildBucketOrUseRestrictedItemsWithoutBypass() {
        server.breakBlock(sam, at(0, 0));
        assertEquals(Material.BEACON, at(0, 0).getType());
        assertEquals(List.of(plugin.msg("no-break")), sam.getMessages());
        server.breakBlock(alex, at(0, 0));
        assertEquals(Material.AIR, at(0, 0).getType());

        assertTrue(cancels(new BlockPlaceEvent(at(5, 5), sam)));
        assertFalse(cancels(new BlockPlaceEvent(at(5, 5), alex)));
        assertFalse(cancels(new BlockPlaceEvent(at(25, 5), sam)));
        // Clicking the west face of column 25 empties into 24, which is inside the square; the
        // east face empties into 26, which is outside.
        assertTrue(cancels(new PlayerBucketEmptyEvent(sam, at(25, 0), BlockFace.WEST)));
        assertFalse(cancels(new PlayerBucketEmptyEvent(sam, at(25, 0), BlockFace.EAST)));
        // Filling from column 24 is refused whichever face is clicked, since the source block
        // itself is inside.
        assertTrue(cancels(new PlayerBucketFillEvent(sam, at(24, 0), BlockFace.EAST)));

        // The click is on column 25, outside the square, but the west face points into 24, so the
        // use is denied. At 27 the face points into 26, still outside, so the result stays
        // DEFAULT.
        assertEquals(Event.Result.DENY, use(sam, Action.RIGHT_CLICK_BLOCK, Material.FLINT_AND_STEEL, 25));
        assertEquals(Event.Result.DEFAULT, use(sam, Action.RIGHT_CLICK_BLOCK, Material.BREAD, 0));
        assertEquals(Event.Result.DEFAULT, use(sam, Action.LEFT_CLICK_BLOCK, Material.FLINT_AND_STEEL, 0));
        assertEquals(Event.Result.DEFAULT, use(alex, Action.RIGHT_CLICK_BLOCK, Material.FLINT_AND_STEEL, 0));
        assertEquals(Event.Result.DEFAULT, use(sam, Action.RIGHT_CLICK_BLOCK, Material.FLINT_AND_STEEL, 27));
    }

    @Test
    void restrictedItemsGoByNameAndSuffix() {
        for (Material item : List.of(Material.TNT, Material.WATER_BUCKET, Material.IRON_AXE, Material.MINECART)) {
            assertEquals(Event.Result.DENY, use(sam, Action.RIGHT_CLICK_BLOCK, item, 0), item.name());
        }
        // The pickaxe's name also ends in AXE, so axe matching must not catch it.
        assertEquals(Event.Result.DEFAULT, use(sam, Action.RIGHT_CLICK_BLOCK, Material.DIAMOND_PICKAXE, 0));
    }

    @Test
    void noticesWaitOutTheCooldownWhichQuittingForgets() {
        server.breakBlock(sam, at(1, 1));
        // The second refusal falls inside the notice cooldown, so only one message arrives.
        server.breakBlock(sam, at(1, 1));
        assertEquals(1, sam.getMessages().size());
        server.quit(sam);
        Player back = server.join("sam");
        server.breakBlock(back, at(1, 1));
        assertEquals(List.of(plugin.msg("no-break")), back.getMessages());
    }

    @Test
    void pvpIsCancelledWhenEitherSideIsInTheSquare() {
        // Ines stands at 0.5, inside the square; otto at 40.5 and fay at 60.5 are both outside it.
        Player inside = standing("ines", 0.5);
        Player outside = standing("otto", 40.5);
        Player far = standing("fay", 60.5);
        assertTrue(cancels(new EntityDamageByEntityEvent(outside, inside)));
        assertEquals(List.of(plugin.msg("no-pvp")), outside.getMessages());
        assertTrue(cancels(new EntityDamageByEntityEvent(inside, outside)));
        // The arrow flies from fay's spot, but its shooter otto is what counts, and his target is
        // inside.
        assertTrue(cancels(new EntityDamageByEntityEvent(new AbstractArrow(far.getLocation(), outside), inside)));
        // A firework has no player behind it, yet it is still refused when it hits someone inside.
        assertTrue(cancels(new EntityDamageByEntityEvent(new Firework(inside.getLocation()), inside)));

        assertFalse(cancels(new EntityDamageByEntityEvent(new Firework(far.getLocation()), far)));
        // An arrow ines shot at herself is allowed, so self-damage is not treated as PvP.
        assertFalse(cancels(new EntityDamageByEntityEvent(new AbstractArrow(inside.getLocation(), inside), inside)));
        // Ines hitting a plain non-player entity is allowed.
        assertFalse(cancels(new EntityDamageByEntityEvent(inside, new Entity(inside.getLocation()))));
        // An arrow with no shooter is allowed.
        assertFalse(cancels(new EntityDamageByEntityEvent(new AbstractArrow(far.getLocation(), null), inside)));
        assertFalse(cancels(new EntityDamageByEntityEvent(outside, far)));
    }

    @Test
    void theWorldCannotChangeTheSquare() {
        List<Block> blocks = new ArrayList<>(List.of(at(24, 0), at(25, 0)));
        // Explosions are not cancelled; the blocks inside are removed from the list, so 24 goes
        // and 25 stays.
        server.getPluginManager().callEvent(new EntityExplodeEvent(new Entity(null), blocks));
        assertEquals(List.of(at(25, 0)), blocks);
        blocks = new ArrayList<>(List.of(at(-25, 3), at(-26, 3)));
        // The explosion's source at -26 is outside, yet block -25 is still dropped.
        server.getPluginManager().callEvent(new BlockExplodeEvent(at(-26, 3), blocks));
        assertEquals(List.of(at(-26, 3)), blocks);

        assertTrue(cancels(new EntityChangeBlockEvent(new Entity(null), at(3, 3))));
        assertTrue(cancels(new BlockIgniteEvent(at(3, 3))));
        assertTrue(cancels(new BlockBurnEvent(at(3, 3))));
        assertTrue(cancels(new BlockFormEvent(at(3, 3))));
        // Flow is judged by where it lands: 25 into 24 is refused, 24 into 25 is allowed.
        assertTrue(cancels(new BlockFromToEvent(at(25, 3), at(24, 3))));
        assertFalse(cancels(new BlockFromToEvent(at(24, 3), at(25, 3))));
        assertFalse(cancels(new BlockIgniteEvent(at(30, 3))));

        Projectile arrow = new AbstractArrow(null, sam);
        assertTrue(cancels(new ProjectileHitEvent(arrow, at(3, 3))));
        // A refused arrow or fireball is also removed, so isValid turns false.
        assertFalse(arrow.isValid());
        Projectile fireball = new Fireball(null, null);
        assertTrue(cancels(new ProjectileHitEvent(fireball, at(3, 3))));
        assertFalse(fireball.isValid());
        // A plain Projectile hit is not cancelled; only the arrow and fireball kinds are refused
        // here.
        assertFalse(cancels(new ProjectileHitEvent(new Projectile(null, sam), at(3, 3))));
        assertFalse(cancels(new ProjectileHitEvent(new AbstractArrow(null, sam), at(30, 3))));

        // Extending west from 25 pushes the piston head into 24, even with no blocks moved.
        assertTrue(cancels(new BlockPistonExtendEvent(at(25, 0), List.of(), BlockFace.WEST)));
        // Column 25 is pushed one west into 24, so the whole push is refused.
        assertTrue(cancels(new BlockPistonExtendEvent(at(27, 0), List.of(at(26, 0), at(25, 0)), BlockFace.WEST)));
        assertFalse(cancels(new BlockPistonExtendEvent(at(27, 0), List.of(at(28, 0)), BlockFace.EAST)));
        assertTrue(cancels(new BlockPistonRetractEvent(at(24, 0), List.of(), BlockFace.WEST)));
        // Expected to be refused although the piston (27) and the pulled block (25) are both
        // outside; moving the pair east to 28 and 26 lets it through.
        assertTrue(cancels(new BlockPistonRetractEvent(at(27, 0), List.of(at(25, 0)), BlockFace.EAST)));
        assertFalse(cancels(new BlockPistonRetractEvent(at(28, 0), List.of(at(26, 0)), BlockFace.EAST)));

        Block dispenser = at(25, 0);
        dispenser.setType(Material.DISPENSER, false);
        ((Directional) dispenser.getBlockData()).setFacing(BlockFace.WEST);
        // Facing west, the dispenser at 25 puts its item into 24, so a water bucket is refused but
        // bread is not.
        assertTrue(cancels(new BlockDispenseEvent(dispenser, new ItemStack(Material.WATER_BUCKET))));
        assertFalse(cancels(new BlockDispenseEvent(dispenser, new ItemStack(Material.BREAD))));
        ((Directional) dispenser.getBlockData()).setFacing(BlockFace.EAST);
        assertFalse(cancels(new BlockDispenseEvent(dispenser, new ItemStack(Material.WATER_BUCKET))));
        // A dispenser standing inside is refused whatever it holds.
        assertTrue(cancels(new BlockDispenseEvent(at(24, 0), new ItemStack(Material.BREAD))));
    }
}

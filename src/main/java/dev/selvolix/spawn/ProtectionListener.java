/*
 * Cancels or trims Bukkit events that touch the spawn zone. The zone is read again from
 * SpawnManager on every check, so a newly set zone takes effect at once and a null zone protects
 * nothing. Break, place, bucket and restricted-item use are blocked unless the player has
 * spawn.bypass. PvP, explosions, projectiles, fire, fluids, forming, dispensers and pistons are
 * blocked for everyone. Player-facing denials go through a per-player cooldown so repeated
 * attempts do not flood chat.
 */
package dev.selvolix.spawn;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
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
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Protects the spawn zone from breaking, placing, buckets, restricted items,
 * PvP, explosions, projectiles, fire, fluids, block forming and pistons.
 * Players with {@code spawn.bypass} may still build and use items there.
 */
public final class ProtectionListener implements Listener {

    /** Item names that modify the world or place entities when used on the zone. */
    private static final Set<String> RESTRICTED_ITEMS = Set.of(
            "FLINT_AND_STEEL", "FIRE_CHARGE", "TNT", "ARMOR_STAND", "ITEM_FRAME",
            "GLOW_ITEM_FRAME", "PAINTING", "END_CRYSTAL", "BONE_MEAL", "SHEARS",
            "BRUSH", "HONEYCOMB", "INK_SAC", "GLOW_INK_SAC");

    /**
     * Milliseconds a player must wait between two deny messages.
     */
    private static final long NOTICE_COOLDOWN_MS = 1500L;

    private final Macw1usSpawn plugin;
    private final SpawnManager spawns;
    /**
     * Time of the last message shown to each player; entries are dropped when the player quits, so
     * the map only grows with players who got a notice this session.
     */
    private final Map<UUID, Long> lastNotice = new HashMap<>();

    public ProtectionListener(Macw1usSpawn plugin, SpawnManager spawns) {
        this.plugin = plugin;
        this.spawns = spawns;
    }

    private boolean inZone(Block block) {
        SpawnZone zone = spawns.getZone();
        // A null zone or null block counts as outside, so callers need no null checks.
        return zone != null && block != null && zone.contains(block);
    }

    private boolean inZone(Location location) {
        SpawnZone zone = spawns.getZone();
        return zone != null && location != null && zone.contains(location);
    }

    private boolean bypass(Player player) {
        return player.hasPermission("spawn.bypass");
    }

    /** Tells the player once per cooldown window so deny-spam does not flood chat. */
    private void notice(Player player, String messageKey) {
        long now = System.currentTimeMillis();
        Long last = lastNotice.get(player.getUniqueId());
        // Suppressed calls do not update the stamp, so the window counts from the last message
        // shown: a notice at 1000 ms hides one at 2000 ms, but one at 2600 ms is sent.
        if (last != null && now - last < NOTICE_COOLDOWN_MS) {
            return;
        }
        lastNotice.put(player.getUniqueId(), now);
        player.sendMessage(plugin.msg(messageKey));
    }

    private static boolean isRestrictedItem(Material material) {
        String name = material.name();
        // Matches on the enum name, so suffix rules cover whole families: WATER_BUCKET via
        // "_BUCKET", OAK_BOAT via "_BOAT". "MINECART" and "SHULKER_BOX" have no leading
        // underscore, so the plain items match as well as CHEST_MINECART or RED_SHULKER_BOX.
        return RESTRICTED_ITEMS.contains(name)
                || name.endsWith("_BUCKET")
                || name.endsWith("_SPAWN_EGG")
                || name.endsWith("_BOAT")
                || name.endsWith("_RAFT")
                || name.endsWith("MINECART")
                || name.endsWith("_AXE")
                || name.endsWith("_HOE")
                || name.endsWith("_SHOVEL")
                || name.endsWith("SHULKER_BOX")
                || name.endsWith("_DYE");
    }

    /** The player responsible for a hit — direct, or via a projectile they fired. */
    private static Player attackerOf(Entity damager) {
        if (damager instanceof Player player) {
            return player;
        }
        // Projectiles from a mob, a dispenser or another non-player source give null, so they are
        // not handled as PvP.
        if (damager instanceof Projectile projectile
                && projectile.getShooter() instanceof Player shooter) {
            return shooter;
        }
        return null;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        lastNotice.remove(event.getPlayer().getUniqueId());
    }

    // ---------------------------------------------------------------- blocks

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        if (inZone(event.getBlock()) && !bypass(event.getPlayer())) {
            event.setCancelled(true);
            notice(event.getPlayer(), "no-break");
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        if (inZone(event.getBlockPlaced()) && !bypass(event.getPlayer())) {
            event.setCancelled(true);
            notice(event.getPlayer(), "no-place");
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        Block clicked = event.getBlockClicked();
        // Checks the clicked block and the neighbour on the clicked face, where the fluid would
        // go, so pouring against the pad from outside is also stopped.
        if ((inZone(clicked) || inZone(clicked.getRelative(event.getBlockFace())))
                && !bypass(event.getPlayer())) {
            event.setCancelled(true);
            notice(event.getPlayer(), "no-bucket");
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBucketFill(PlayerBucketFillEvent event) {
        Block clicked = event.getBlockClicked();
        if ((inZone(clicked) || inZone(clicked.getRelative(event.getBlockFace())))
                && !bypass(event.getPlayer())) {
            event.setCancelled(true);
            notice(event.getPlayer(), "no-bucket");
        }
    }

    /** Covers hoes on grass/dirt, fire aimed at the pad, and similar block use. */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Block clicked = event.getClickedBlock();
        // The material is that of the held item; an empty hand is not in the restricted list, so
        // it passes.
        if (clicked == null || !isRestrictedItem(event.getMaterial())) {
            return;
        }
        if ((inZone(clicked) || inZone(clicked.getRelative(event.getBlockFace())))
                && !bypass(event.getPlayer())) {
            event.setUseItemInHand(Event.Result.DENY);
            notice(event.getPlayer(), "no-item");
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDispense(BlockDispenseEvent event) {
        Block dispenser = event.getBlock();
        // A dispenser inside the zone is stopped whatever it holds.
        if (inZone(dispenser)) {
            // Covers buckets, spawn eggs and anything else fired out of a dispenser
            // sitting on the pad.
            event.setCancelled(true);
            return;
        }
        if (!isRestrictedItem(event.getItem().getType())) {
            return;
        }
        // A dispenser outside the zone is stopped only for restricted items aimed at a zone block;
        // block data without a facing is never cancelled here.
        if (dispenser.getBlockData() instanceof Directional directional
                && inZone(dispenser.getRelative(directional.getFacing()))) {
            event.setCancelled(true);
        }
    }

    // ------------------------------------------------------------ entities

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        Entity victim = event.getEntity();
        Entity source = event.getDamager();

        // Only player victims are handled; mobs in the zone can still be hurt.
        if (!(victim instanceof Player)) {
            return;
        }

        // Celebration firework pops are cosmetic, not an attack.
        if (source instanceof Firework) {
            // Firework damage is cancelled silently and only inside the zone; fireworks elsewhere
            // hurt as usual.
            if (inZone(victim.getLocation())) {
                event.setCancelled(true);
            }
            return;
        }

        Player attacker = attackerOf(source);
        // Hurting yourself, such as with your own arrow, is allowed.
        if (attacker == null || attacker.equals(victim)) {
            return;
        }
        // Either side being in the zone is enough, so hits across the zone border are blocked both
        // ways; bypass is not checked for PvP.
        if (inZone(victim.getLocation()) || inZone(attacker.getLocation())) {
            event.setCancelled(true);
            notice(attacker, "no-pvp");
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        if (spawns.getZone() != null) {
            // Only zone blocks are removed from the list, so the explosion still happens and still
            // destroys blocks outside the zone.
            event.blockList().removeIf(this::inZone);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        if (spawns.getZone() != null) {
            event.blockList().removeIf(this::inZone);
        }
    }

    /** Ender dragons, endermen and their ilk griefing blocks on the pad. */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityChangeBlock(EntityChangeBlockEvent event) {
        if (inZone(event.getBlock())) {
            event.setCancelled(true);
        }
    }

    /** Stops arrows and fireballs from hitting blocks on the pad. */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        Block hit = event.getHitBlock();
        // The hit block is null when the projectile struck an entity, and such hits pass.
        if (hit == null || !inZone(hit)) {
            return;
        }
        Entity shot = event.getEntity();
        if (shot instanceof AbstractArrow || shot instanceof Fireball) {
            event.setCancelled(true);
            // The projectile is also removed so it does not stay stuck in or bounce off the pad;
            // other projectile types are not stopped.
            shot.remove();
        }
    }

    // --------------------------------------------------------- environment

    /** No fire starting on the pad. */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onIgnite(BlockIgniteEvent event) {
        if (inZone(event.getBlock())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBurn(BlockBurnEvent event) {
        if (inZone(event.getBlock())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFlow(BlockFromToEvent event) {
        // Only the destination counts, so fluid may flow out of the zone but not into it.
        if (inZone(event.getToBlock())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onForm(BlockFormEvent event) {
        if (inZone(event.getBlock())) {
            event.setCancelled(true);
        }
    }

    // -------------------------------------------------------------- pistons

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        if (spawns.getZone() == null) {
            return;
        }
        BlockFace direction = event.getDirection();
        Block piston = event.getBlock();

        // Cancels when the piston or the space its head extends into is in the zone.
        if (inZone(piston) || inZone(piston.getRelative(direction))) {
            event.setCancelled(true);
            return;
        }
        // Each pushed block is checked where it stands and where it would land one step along the
        // push.
        for (Block pushed : event.getBlocks()) {
            if (inZone(pushed) || inZone(pushed.getRelative(direction))) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        if (spawns.getZone() == null) {
            return;
        }
        BlockFace direction = event.getDirection();
        BlockFace pull = direction.getOppositeFace();

        // A piston standing in the zone may never retract.
        if (inZone(event.getBlock())) {
            event.setCancelled(true);
            return;
        }
        for (Block moved : event.getBlocks()) {
            // Each moved block is checked at its position and at both neighbours along the piston
            // axis, so the test holds whichever way the event's direction points.
            if (inZone(moved) || inZone(moved.getRelative(direction)) || inZone(moved.getRelative(pull))) {
                event.setCancelled(true);
                return;
            }
        }
    }
}

/*
 * Loads the config and stored spawn data on enable, then hands the shared SpawnManager to the
 * protection listener and to one object that is both executor and tab completer for /spawn. msg
 * and color turn config text into chat colour codes: hex codes first, then single-character codes.
 * createSpawn checks size and height limits, registers the zone with the manager, then runs an
 * asynchronous builder whose success or failure callback clears the build flag. On success,
 * celebrate schedules three firework waves on a repeating task.
 */
package dev.selvolix.spawn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Entry point that wires the {@link SpawnManager}, listeners and the
 * {@code /spawn} command together on enable.
 */
public final class Macw1usSpawn extends JavaPlugin {

    /**
     * Group 1 captures exactly six hex digits, so "&#12345" or "&#GGGGGG" is left alone for the
     * single-code pass below.
     */
    private static final Pattern HEX = Pattern.compile("&#([A-Fa-f0-9]{6})");
    /**
     * Characters that may follow '&' as a colour or format code; both cases are listed so indexOf
     * matches either.
     */
    private static final String COLOR_CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
    private static final char SECTION = '\u00A7';

    /**
     * Two-colour combinations cycled per firework wave.
     */
    private static final Color[][] PALETTES = {
            {Color.AQUA, Color.WHITE},
            {Color.FUCHSIA, Color.PURPLE},
            {Color.LIME, Color.YELLOW},
            {Color.ORANGE, Color.RED}
    };

    private SpawnManager spawnManager;
    /**
     * True from the moment a zone is accepted until the builder calls one of its callbacks; it
     * refuses a second createSpawn meanwhile.
     */
    private boolean building;

    @Override
    public void onEnable() {
        // Writes the bundled default config only if none exists, so the getConfig reads below
        // always find the defaults.
        saveDefaultConfig();

        spawnManager = new SpawnManager(this);
        // Loaded before the listener and command receive the manager, so the stored zone is in
        // place before any event or command reaches them.
        spawnManager.load();

        getServer().getPluginManager().registerEvents(new ProtectionListener(this, spawnManager), this);

        PluginCommand spawnCommand = getCommand("spawn");
        if (spawnCommand != null) {
            SpawnCommand handler = new SpawnCommand(this, spawnManager);
            spawnCommand.setExecutor(handler);
            spawnCommand.setTabCompleter(handler);
        } else {
            // The plugin stays enabled without the command; only the listener is active.
            getLogger().severe("Command 'spawn' is missing from plugin.yml!");
        }
    }

    /** Reads a message from {@code config.yml}, translating {@code &} colour codes. */
    public String msg(String key) {
        // A missing key yields a red placeholder naming the key instead of null.
        return color(getConfig().getString("messages." + key, "&cMissing message: " + key));
    }

    /** Translates {@code &x} and {@code &#RRGGBB} codes into section-sign colour codes. */
    public static String color(String message) {
        if (message == null) {
            return "";
        }
        Matcher matcher = HEX.matcher(message);
        StringBuilder hexed = new StringBuilder();
        while (matcher.find()) {
            // "&#1A2B3C" becomes §x§1§A§2§B§3§C: an x marker, then each digit with its own section
            // sign.
            StringBuilder replacement = new StringBuilder().append(SECTION).append('x');
            for (char c : matcher.group(1).toCharArray()) {
                replacement.append(SECTION).append(c);
            }
            // quoteReplacement makes the built text go in literally rather than as a group
            // reference.
            matcher.appendReplacement(hexed, Matcher.quoteReplacement(replacement.toString()));
        }
        matcher.appendTail(hexed);

        char[] chars = hexed.toString().toCharArray();
        // Stops one short of the end so chars[i + 1] always exists; a trailing '&' is left as is.
        // For example "&AHi" becomes "§aHi", since the code letter is also lowercased.
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == '&' && COLOR_CODES.indexOf(chars[i + 1]) > -1) {
                chars[i] = SECTION;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    /**
     * Example: clamp(300, 16, 256) returns 256 and clamp(5, 16, 256) returns 16.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Builds a new spawn pad at the player's position. Registers the
     * protection zone and runs the builder, then fires the celebration.
     */
    public void createSpawn(Player player) {
        if (building) {
            player.sendMessage(msg("build-in-progress"));
            return;
        }

        Location at = player.getLocation();
        World world = at.getWorld();
        if (world == null) {
            return;
        }

        int size = clamp(getConfig().getInt("spawn-size", 50), 16, 256);
        int pillar = clamp(getConfig().getInt("pillar-height", 10), 6, 40);
        // Clearance is raised to at least pillar + 3 before the cap; pillar 10 with clear-height 5
        // gives max(5, 13) = 13.
        int clearance = clamp(Math.max(getConfig().getInt("clear-height", 14), pillar + 3), 1, 64);
        int depth = clamp(getConfig().getInt("foundation-depth", 8), 0, 32);
        // Block Y of the block under the player's feet, used as the pad's level.
        int spawnBlockY = at.getBlockY() - 1;

        // Needs two blocks below the pad and pillar + 3 above it inside the world's height range.
        if (spawnBlockY - 2 < world.getMinHeight() || spawnBlockY + pillar + 3 >= world.getMaxHeight()) {
            player.sendMessage(msg("invalid-height"));
            return;
        }

        SpawnZone zone = new SpawnZone(world.getName(), at.getX(), at.getY(), at.getZ(),
                at.getYaw(), at.getPitch(), size, spawnBlockY);
        if (!spawnManager.setZone(zone)) {
            player.sendMessage(msg("build-failed"));
            return;
        }

        // Set only after every early return, so a rejected request never leaves the flag stuck on.
        building = true;
        player.sendMessage(msg("spawn-building"));

        new SpawnBuilder(world, zone, pillar, clearance, depth).build(this,
                () -> {
                    building = false;
                    // The player may have logged out during the build, so messages are sent only
                    // to online players.
                    if (player.isOnline()) {
                        player.sendMessage(msg("spawn-created"));
                    }
                    celebrate(zone);
                },
                () -> {
                    building = false;
                    if (player.isOnline()) {
                        player.sendMessage(msg("build-failed"));
                    }
                });
    }

    /** Launches three waves of fireworks over the finished spawn pad. */
    private void celebrate(SpawnZone zone) {
        if (!getConfig().getBoolean("fireworks", true)) {
            return;
        }
        World world = getServer().getWorld(zone.getWorldName());
        if (world == null) {
            return;
        }

        // Runs immediately and then every 12 ticks; the counter rises after each launch and the
        // task cancels itself after waves 0, 1 and 2.
        new BukkitRunnable() {
            int wave = 0;

            @Override
            public void run() {
                launchWave(world, zone, wave);
                if (++wave >= 3) {
                    cancel();
                }
            }
        }.runTaskTimer(this, 0L, 12L);
    }

    private void launchWave(World world, SpawnZone zone, int wave) {
        // Seven blocks above the zone's Y, but kept at least two below the world's max height.
        double y = Math.min(zone.getY() + 7, world.getMaxHeight() - 2);
        Color[] colors = PALETTES[wave % PALETTES.length];
        FireworkEffect.Type shape = wave == 1
                ? FireworkEffect.Type.STAR
                : FireworkEffect.Type.BALL_LARGE;

        for (int i = 0; i < 6; i++) {
            // Six points 60 degrees apart; each wave turns by 30 degrees, so wave 0 uses 0, 60,
            // ... 300 and wave 1 uses 30, 90, ... 330.
            double angle = Math.toRadians(i * 60 + wave * 30);
            Location burstAt = new Location(world,
                    zone.getX() + Math.cos(angle) * 6,
                    y,
                    zone.getZ() + Math.sin(angle) * 6);
            Firework firework = world.spawn(burstAt, Firework.class);
            FireworkMeta meta = firework.getFireworkMeta();
            meta.addEffect(FireworkEffect.builder()
                    .with(shape)
                    .withColor(colors)
                    .withFade(Color.WHITE, Color.SILVER)
                    .flicker(true)
                    .trail(true)
                    .build());
            firework.setFireworkMeta(meta);
            // Detonated at once, so it bursts on the ring six blocks from the centre instead of
            // flying up.
            firework.detonate();
        }
    }
}

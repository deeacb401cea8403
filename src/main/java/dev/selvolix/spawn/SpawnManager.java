package dev.selvolix.spawn;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/** Owns the saved spawn location: loading it, exposing it, and writing new ones to disk. */
public final class SpawnManager {

    private final Macw1usSpawn plugin;
    private final File file;
    /**
     * Volatile so a zone written on one thread is seen on any other that reads it.
     */
    private volatile SpawnZone zone; // null until a spawn has been loaded or set

    public SpawnManager(Macw1usSpawn plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "spawns.yml");
    }

    /** The current spawn, or null if none has been loaded or set yet. */
    public SpawnZone getZone() {
        return zone;
    }

    /** Loads the spawn from disk, if one has been saved. */
    public void load() {
        if (!file.exists()) {
            return;
        }
        try {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
            // Without a spawn.world key the file is ignored and any current zone is kept.
            if (!config.contains("spawn.world")) {
                return;
            }
            String worldName = config.getString("spawn.world");
            double x = config.getDouble("spawn.x");
            double y = config.getDouble("spawn.y");
            double z = config.getDouble("spawn.z");
            float yaw = (float) config.getDouble("spawn.yaw");
            float pitch = (float) config.getDouble("spawn.pitch");
            // Defaults for files with no size or floor-y: size 50 and the floor one below the
            // block holding y, e.g. y = 64.5 gives floorY 63.
            int size = config.getInt("spawn.size", 50);
            int floorY = config.getInt("spawn.floor-y", (int) Math.floor(y) - 1);

            this.zone = new SpawnZone(worldName, x, y, z, yaw, pitch, size, floorY);
            plugin.getLogger().info("Loaded spawn in world '" + worldName + "' (" + size + "x" + size + ").");
        } catch (Exception ex) {
            plugin.getLogger().severe("Could not load spawns.yml: " + ex.getMessage());
        }
    }

    /** Sets the zone and writes it to disk; returns false if saving failed. */
    public boolean setZone(SpawnZone newZone) {
        // Set before writing, so the new spawn is used even if saving fails; false only means the
        // file is out of date.
        this.zone = newZone;
        try {
            File folder = plugin.getDataFolder();
            // A failed mkdirs is raised as an IOException so it is logged the same way as a failed
            // save.
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("Could not create " + folder);
            }
            YamlConfiguration config = new YamlConfiguration();
            config.set("spawn.world", newZone.getWorldName());
            config.set("spawn.x", newZone.getX());
            config.set("spawn.y", newZone.getY());
            config.set("spawn.z", newZone.getZ());
            // Yaw and pitch are stored as doubles and cast back to float when loaded.
            config.set("spawn.yaw", (double) newZone.getYaw());
            config.set("spawn.pitch", (double) newZone.getPitch());
            config.set("spawn.size", newZone.getSize());
            config.set("spawn.floor-y", newZone.getFloorY());
            config.save(file);
            return true;
        } catch (IOException ex) {
            plugin.getLogger().severe("Could not save spawns.yml: " + ex.getMessage());
            return false;
        }
    }
}

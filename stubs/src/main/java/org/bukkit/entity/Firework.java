package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

/** Stand-in for the Bukkit API: a firework rocket, which keeps its effects and whether it burst. */
public class Firework extends Projectile {

    private FireworkMeta meta = new FireworkMeta();
    private boolean detonated;

    public Firework(Location location) {
        super(location, null);
    }

    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
    }

    public void detonate() {
        detonated = true;
    }

    public boolean isDetonated() {
        return detonated;
    }
}

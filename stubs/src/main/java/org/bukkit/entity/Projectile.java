package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for the Bukkit API: something shot, by an entity or by nothing. */
public class Projectile extends Entity {

    private final Entity shooter;

    public Projectile(Location location, Entity shooter) {
        super(location);
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}

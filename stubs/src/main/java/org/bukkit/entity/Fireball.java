package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for the Bukkit API: a fireball. */
public class Fireball extends Projectile {

    public Fireball(Location location, Entity shooter) {
        super(location, shooter);
    }
}

package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for the Bukkit API: an arrow. */
public class AbstractArrow extends Projectile {

    public AbstractArrow(Location location, Entity shooter) {
        super(location, shooter);
    }
}

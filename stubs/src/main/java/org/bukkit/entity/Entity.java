package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for the Bukkit API: a thing in a world with a position; a mob when nothing more. */
public class Entity {

    private Location location;
    private boolean valid = true;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        location = to;
    }

    public void remove() {
        valid = false;
    }

    /** False once removed. */
    public boolean isValid() {
        return valid;
    }
}

package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API: one entity, the damager, hurting another, the entity. */
public class EntityDamageByEntityEvent extends EntityEvent implements Cancellable {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity victim) {
        super(victim);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}

package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API: a projectile hitting a block, or nothing when the block is null. */
public class ProjectileHitEvent extends EntityEvent implements Cancellable {

    private final Block hitBlock;

    public ProjectileHitEvent(Projectile projectile, Block hitBlock) {
        super(projectile);
        this.hitBlock = hitBlock;
    }

    public Block getHitBlock() {
        return hitBlock;
    }
}

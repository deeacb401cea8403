package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit API: a dispenser firing an item. */
public class BlockDispenseEvent extends BlockEvent implements Cancellable {

    private final ItemStack item;

    public BlockDispenseEvent(Block dispenser, ItemStack item) {
        super(dispenser);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}

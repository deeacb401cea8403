package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Lantern;

/** Stand-in for the Bukkit API: the blocks and items the plug-in, its tests and the stand-in server name. */
public enum Material {
    AIR(false),
    STONE,
    STONE_BRICKS,
    POLISHED_ANDESITE,
    POLISHED_BLACKSTONE,
    POLISHED_BLACKSTONE_BRICKS,
    POLISHED_BLACKSTONE_BRICK_SLAB,
    SMOOTH_QUARTZ,
    GLASS,
    SEA_LANTERN,
    IRON_BLOCK,
    MOSS_BLOCK,
    BEACON,
    LANTERN,
    CHAIN,
    IRON_BARS,
    FLOWERING_AZALEA,
    DISPENSER,
    TNT,
    ALLIUM(false),
    AZURE_BLUET(false),
    LILY_OF_THE_VALLEY(false),
    WHITE_TULIP(false),
    OXEYE_DAISY(false),
    CORNFLOWER(false),
    SHORT_GRASS(false),
    FERN(false),
    FLINT_AND_STEEL(false),
    WATER_BUCKET(false),
    DIAMOND_PICKAXE(false),
    IRON_AXE(false),
    MINECART(false),
    BREAD(false);

    private final boolean solid;

    Material() {
        this(true);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isSolid() {
        return solid;
    }

    public BlockData createBlockData() {
        return switch (this) {
            case LANTERN -> new Lantern(this);
            case DISPENSER -> new Directional(this);
            default -> new BlockData(this);
        };
    }

    /** The material of that name, in any case, or null when there is none. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}

/*
 * An RGB colour with fixed constants; unlike Bukkit's Color, it has no accessors.
 */
package org.bukkit;

/** Stand-in for the Bukkit API: an RGB colour for firework effects. */
public final class Color {

    public static final Color AQUA = new Color(0x00FFFF);
    public static final Color WHITE = new Color(0xFFFFFF);
    public static final Color FUCHSIA = new Color(0xFF00FF);
    public static final Color PURPLE = new Color(0x800080);
    public static final Color LIME = new Color(0x00FF00);
    public static final Color YELLOW = new Color(0xFFFF00);
    public static final Color ORANGE = new Color(0xFFA500);
    public static final Color RED = new Color(0xFF0000);
    public static final Color SILVER = new Color(0xC0C0C0);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }
}

/*
 * Unlike Bukkit's builder, build here needs no colour, and withColor replaces the colours instead
 * of adding to them.
 */
package org.bukkit;

import java.util.List;

/** Stand-in for the Bukkit API: one firework burst, made with {@link #builder()}. */
public final class FireworkEffect {

    public enum Type {
        BALL_LARGE,
        STAR
    }

    private final Type type;
    private final List<Color> colors;
    private final List<Color> fades;
    private final boolean flicker;
    private final boolean trail;

    private FireworkEffect(Type type, List<Color> colors, List<Color> fades, boolean flicker, boolean trail) {
        this.type = type;
        this.colors = colors;
        this.fades = fades;
        this.flicker = flicker;
        this.trail = trail;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() {
        return type;
    }

    public static final class Builder {

        /**
         * Bukkit's builder starts at BALL.
         */
        private Type type = Type.BALL_LARGE;
        private List<Color> colors = List.of();
        private List<Color> fades = List.of();
        private boolean flicker;
        private boolean trail;

        public Builder with(Type shape) {
            type = shape;
            return this;
        }

        public Builder withColor(Color... chosen) {
            colors = List.of(chosen);
            return this;
        }

        public Builder withFade(Color... chosen) {
            fades = List.of(chosen);
            return this;
        }

        public Builder flicker(boolean on) {
            flicker = on;
            return this;
        }

        public Builder trail(boolean on) {
            trail = on;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(type, colors, fades, flicker, trail);
        }
    }
}

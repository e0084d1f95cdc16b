package net.jalremex.mekinship.hire;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.jalremex.mekinship.trade.Seeds;

/**
 * A hireling growing his kills into himself: each kill that counts for him may
 * grow one of four lines, weighted toward the line he leans to.
 *
 * <p>Plain ints, no Minecraft.
 */
public final class GrowthMath {

    private GrowthMath() {}

    /**
     * The four things a hireling grows in, in the order they are rolled:
     * HEART his maximum health, ARM his attack damage, GUARD his armour, AIM the
     * damage his arrows carry.
     */
    public enum Line {
        /**
         * The order here is the roll order in next(); reordering changes which line every stored
         * seed rolls.
         */
        HEART(0.4), ARM(0.12), GUARD(0.12), AIM(0.015);

        private final double perStep;
        Line(double perStep) { this.perStep = perStep; }

        /** What one step is worth in the attribute it feeds. */
        public double perStep() { return perStep; }
    }

    /**
     * How much of each line a hireling has taken to himself.
     */
    public record Steps(int kills, int heart, int arm, int guard, int aim) {

        public static final Steps NONE = new Steps(0, 0, 0, 0, 0);

        /**
         * Every field is optional with 0, so a missing key reads as no growth.
         */
        public static final Codec<Steps> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("kills", 0).forGetter(Steps::kills),
            Codec.INT.optionalFieldOf("heart", 0).forGetter(Steps::heart),
            Codec.INT.optionalFieldOf("arm",   0).forGetter(Steps::arm),
            Codec.INT.optionalFieldOf("guard", 0).forGetter(Steps::guard),
            Codec.INT.optionalFieldOf("aim",   0).forGetter(Steps::aim)
        ).apply(i, Steps::new));

        /** How much of one line he has taken. */
        public int in(Line line) {
            return switch (line) {
                case HEART -> heart;
                case ARM   -> arm;
                case GUARD -> guard;
                case AIM   -> aim;
            };
        }

        /** One step more of a line — and the kill that bought it counted. */
        public Steps plus(Line line) {
            // Counts the kill as well, so callers must not call counted() for the same kill.
            return switch (line) {
                case HEART -> new Steps(kills + 1, heart + 1, arm,         guard,     aim);
                case ARM   -> new Steps(kills + 1, heart,     arm + 1,     guard,     aim);
                case GUARD -> new Steps(kills + 1, heart,     arm,         guard + 1, aim);
                case AIM   -> new Steps(kills + 1, heart,     arm,         guard,     aim + 1);
            };
        }

        /** A kill, counted, that a frame already at its cap could take nothing for. */
        public Steps counted() {
            return new Steps(kills + 1, heart, arm, guard, aim);
        }
    }

    /**
     * Salt for hashing the line a hireling leans to.
     */
    private static final long LEAN_CHANNEL = 0x4C45414EL; // "LEAN"

    /** How strongly the favoured line carries. */
    private static final int LEAN_WEIGHT = 3;

    /** The line he leans to, hashed from his seed. */
    public static Line leanOf(long seed) {
        var lines = Line.values();
        // floorMod keeps the index at or above zero even when the mix is negative.
        return lines[Math.floorMod(Seeds.mix(seed + LEAN_CHANNEL), lines.length)];
    }

    /**
     * The line a kill feeds, rolled from his seed and his kill count, so the same
     * kill always feeds the same line.
     *
     * <p>The line he leans to carries {@link #LEAN_WEIGHT}, the rest one each;
     * lines at the cap are left out. {@code null} once every line is at its cap.
     */
    public static Line next(long seed, Steps grown, int cap) {
        var lines = Line.values();
        var lean = leanOf(seed);

        // With nothing capped, the lean line gives 3 and the other three give 1 each, so open is 6
        // and the lean line has 3 chances in 6.
        int open = 0;
        for (var line : lines)
            if (grown.in(line) < cap) open += (line == lean ? LEAN_WEIGHT : 1);
        // A cap of 0 or less closes every line, so no kill ever grows him.
        if (open <= 0) return null;

        // Kills rises on every credit, so each kill rolls anew and the same kill always rolls the
        // same.
        int roll = Math.floorMod(Seeds.mix(seed + grown.kills()), open);
        // Walked in the same order the weights were summed. With lean ARM and roll 2: HEART
        // leaves 1, then ARM takes it to -2, so ARM is fed.
        for (var line : lines) {
            if (grown.in(line) >= cap) continue;
            roll -= (line == lean ? LEAN_WEIGHT : 1);
            if (roll < 0) return line;
        }
        return null; // unreachable: roll was floor-mod'ed into the open total
    }

    /**
     * The fraction by which a grown archer's arrows hit harder.
     */
    public static double aimBonus(Steps grown) { return grown.aim() * Line.AIM.perStep(); }
}

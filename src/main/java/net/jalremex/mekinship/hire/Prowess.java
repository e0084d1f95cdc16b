package net.jalremex.mekinship.hire;

import net.jalremex.mekinship.trade.Seeds;
import net.minecraft.class_1309;
import net.minecraft.class_1811;
import net.minecraft.class_5134;

/**
 * An NPC's worth as a contractor, read from his health, armour, attack damage and whether he
 * carries a bow, and the daily wage that worth asks.
 */
public record Prowess(double health, double armour, double damage, boolean ranged) {

    /** What one point of armour is worth in power. */
    public static final double ARMOUR_WEIGHT = 2.5;

    /** What one point of attack damage is worth in power. */
    public static final double DAMAGE_WEIGHT = 6.0;

    /**
     * A bow is rated as hitting at least {@link #RANGED_DAMAGE}, plus a fixed {@link #RANGED_BONUS}
     * for its reach.
     */
    public static final double RANGED_DAMAGE = 6.0, RANGED_BONUS = 4.0;

    /** From this power on he counts as a fighter. */
    public static final double FIGHTER_POWER = 45.0;

    /** The reference power the wage curve is measured against. */
    public static final double SOLDIER_POWER = 80.0;

    /** The daily wage at {@link #SOLDIER_POWER}. */
    public static final long SOLDIER_WAGE = 10_000L;

    /** The wage grows with power relative to {@link #SOLDIER_POWER} to this exponent. */
    public static final double CURVE = 3.0;

    /** Seeded noise on the wage, in percent either way. */
    public static final int JITTER_PERCENT = 15;

    /** The lowest daily wage. */
    public static final long LEAST_WAGE = 2_000L;

    /** Wages round to this. */
    private static final long ROUNDING = 500L;

    private static final int CHANNEL = 7;

    public double power() {
        // A bow counts as hitting at least RANGED_DAMAGE.
        double blows = ranged ? Math.max(Math.max(0, damage), RANGED_DAMAGE) : Math.max(0, damage);
        // For example, health 20, armour 10 and damage 6 with no bow give 20 + 25 + 36 = 81, which
        // is a fighter. Health 20 and damage 1 give 26, which is not.
        return Math.max(0, health)
                + Math.max(0, armour) * ARMOUR_WEIGHT
                + blows * DAMAGE_WEIGHT
                + (ranged ? RANGED_BONUS : 0);
    }

    /** Whether he counts as a fighter. */
    public boolean isFighter() {
        return power() >= FIGHTER_POWER;
    }

    public static Prowess of(class_1309 fighter) {
        return new Prowess(
                fighter.method_6063(),
                fighter.method_45325(class_5134.field_23724),
                fighter.method_45325(class_5134.field_23721),
                fighter.method_6047().method_7909() instanceof class_1811);
    }

    /**
     * The daily wage: a cubed curve over the reference power, raised by {@code prosperity} (0–1),
     * jittered by the seed, rounded and kept at least {@link #LEAST_WAGE}.
     */
    public static long wagePerDay(double power, double prosperity, long seed) {
        // The ratio never drops below 0.1. That floor alone gives a wage of 10, which LEAST_WAGE
        // then lifts.
        double ratio = Math.max(0.1, power / SOLDIER_POWER);
        // Power 40 gives a ratio of 0.5 and a wage of 1,250. Power 160 gives 80,000.
        double asked = SOLDIER_WAGE * Math.pow(ratio, CURVE);
        // Prosperity 0 multiplies by 0.9, and prosperity 1 by 1.2.
        asked *= 0.9 + 0.3 * Math.max(0, Math.min(1, prosperity));
        // The roll is in [0, 1), so the factor is 0.85 up to just under 1.15.
        asked *= 1 + (roll(seed) * 2 - 1) * JITTER_PERCENT / 100.0;
        // The wage goes to the nearest 500, and then up to at least 2,000. For example, 12,345
        // becomes 12,500.
        return Math.max(LEAST_WAGE, Math.round(asked / ROUNDING) * ROUNDING);
    }

    /**
     * The wage cut by {@code percent}, at most 90, rounded and kept at least {@link #LEAST_WAGE}.
     * No cut at all for a percentage of zero or less.
     */
    public static long discounted(long wage, int percent) {
        if (percent <= 0) return wage;
        // The cut is at most 90%. For example, 10,000 cut by 95 becomes 1,000, which is then
        // lifted to 2,000.
        double cut = wage * (100 - Math.min(percent, 90)) / 100.0;
        return Math.max(LEAST_WAGE, Math.round(cut / ROUNDING) * ROUNDING);
    }

    /** The price of {@code terms} days at {@code wagePerDay}. */
    public static long priceFor(long wagePerDay, int terms) {
        // A negative term count or wage counts as 0.
        return Math.max(0, terms) * Math.max(0, wagePerDay);
    }

    private static double roll(long seed) {
        // The top 53 bits times 2^-53 give a double in [0, 1).
        return (Seeds.channel(seed, CHANNEL) >>> 11) * 1.1102230246251565e-16;
    }
}

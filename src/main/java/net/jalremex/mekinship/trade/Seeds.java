package net.jalremex.mekinship.trade;

import java.util.UUID;

/**
 * Deterministic pseudo-randomness for trade rolls.
 *
 * <p>Every randomised trade decision — which offers a dealer carries, what a purse holds, how many
 * weapons are stocked — is a pure function of a <em>seed</em> plus a small <em>channel</em> number.
 * Same seed, same channel, same number: always. Separate channels keep one roll from shifting another.
 */
public final class Seeds {
    /** The golden-ratio increment of SplitMix64. */
    private static final long GOLDEN = 0x9E3779B97F4A7C15L;

    private Seeds() {
    }

    /** A trader's seed from its UUID; {@code 0} with no UUID. */
    public static long forEntity(UUID uuid) {
        // The two halves are XORed into one value. Every trader without a UUID gets seed 0, so
        // they all share the same rolls.
        return uuid == null ? 0L : mix(uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits());
    }

    /** The seed for one independent roll drawn from {@code seed}. */
    public static long channel(long seed, int channel) {
        // Multiplication binds tighter than XOR, so this is seed ^ (channel * GOLDEN). Channel 0
        // is plain mix(seed).
        return mix(seed ^ channel * GOLDEN);
    }

    /** One SplitMix64 step: scrambles {@code seed} into a well-spread 64-bit value. */
    public static long mix(long seed) {
        // Changing any constant here reshuffles every trader's offers, purse and weapon count.
        long z = seed + GOLDEN;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}

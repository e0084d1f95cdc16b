package net.jalremex.mekinship.hire;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_4844;

/**
 * A hireling's bargain with his hirer: who hired him, from when until when, what
 * was paid, and the standing orders he keeps.
 */
public record HireContract(UUID hirer, long startTick, long endTick,
                    long paid,              // price paid for the contract
                    int followBlocks,       // how close the hireling keeps to his hirer
                    boolean settling, boolean mayEat, Stance stance,
                    Optional<class_2338> post, boolean beacon,
                    boolean sworn,
                    long askedTick, boolean answered) {

    public static final int MIN_FOLLOW = 1;
    /**
     * Both ends are inclusive; clampFollow keeps every follow distance between 1 and 10.
     */
    public static final int MAX_FOLLOW = 10;
    public static final int DEFAULT_FOLLOW = 3;

    /**
     * Only hirer, start and end are required; every other field has a default so older saves still
     * read. A record codec group takes at most 16 fields, and there are 13 here.
     */
    public static final Codec<HireContract> CODEC = RecordCodecBuilder.create(i -> i.group(
        class_4844.field_40825.fieldOf("hirer").forGetter(HireContract::hirer),
        Codec.LONG.fieldOf("start").forGetter(HireContract::startTick),
        Codec.LONG.fieldOf("end").forGetter(HireContract::endTick),
        Codec.LONG.optionalFieldOf("paid", 0L).forGetter(HireContract::paid),
        Codec.INT.optionalFieldOf("follow", DEFAULT_FOLLOW).forGetter(HireContract::followBlocks),
        Codec.BOOL.optionalFieldOf("settling", false).forGetter(HireContract::settling),
        Codec.BOOL.optionalFieldOf("may_eat", false).forGetter(HireContract::mayEat),
        Codec.STRING.optionalFieldOf("stance", "follow")
            .xmap(Stance::byName, s -> s.name().toLowerCase())
            .forGetter(HireContract::stance),
        class_2338.field_25064.optionalFieldOf("post").forGetter(HireContract::post),
        Codec.BOOL.optionalFieldOf("beacon", false).forGetter(HireContract::beacon),
        Codec.BOOL.optionalFieldOf("sworn", false).forGetter(HireContract::sworn),
        Codec.LONG.optionalFieldOf("asked", 0L).forGetter(HireContract::askedTick),
        Codec.BOOL.optionalFieldOf("answered", false).forGetter(HireContract::answered))
        .apply(i, HireContract::new));

    /** Strike a new bargain: following, no beacon lit, nothing sworn. */
    public static HireContract begin(UUID hirer, long nowTick, int days, long paid) {
        // Starts with askedTick 0, which askedToStay reads as never asked.
        return new HireContract(hirer, nowTick, HireTime.endTick(nowTick, days), paid,
            DEFAULT_FOLLOW, false, false, Stance.FOLLOW, Optional.empty(), false, false, 0, false);
    }

    /**
     * The same contract kept at this follow distance, clamped.
     */
    public HireContract keepingAt(int blocks) {
        // Clamped when written; follow() clamps again when read, for values loaded from saves.
        return new HireContract(hirer, startTick, endTick, paid, clampFollow(blocks),
            settling, mayEat, stance, post, beacon, sworn, askedTick, answered);
    }

    /**
     * The same contract with eating allowed or forbidden.
     */
    public HireContract eatingAllowed(boolean allowed) {
        return new HireContract(hirer, startTick, endTick, paid, followBlocks,
            settling, allowed, stance, post, beacon, sworn, askedTick, answered);
    }

    /**
     * Bound for good: sworn, no longer settling, the ask answered.
     */
    public HireContract swornForGood() {
        // Swearing also ends settling and marks the ask answered.
        return new HireContract(hirer, startTick, endTick, paid, followBlocks,
            false, mayEat, stance, post, beacon, true, askedTick, true);
    }

    /**
     * The same contract with the ask noted at this tick and not yet answered.
     */
    public HireContract askedAt(long nowTick) {
        return new HireContract(hirer, startTick, endTick, paid, followBlocks,
            settling, mayEat, stance, post, beacon, sworn, nowTick, false);
    }

    /** Waiting for an answer he has not yet heard. */
    public boolean askedToStay() { return askedTick > 0 && !answered; }

    /**
     * The same contract with the ask answered, without swearing.
     */
    public HireContract partedInstead() {
        return new HireContract(hirer, startTick, endTick, paid, followBlocks,
            settling, mayEat, stance, post, beacon, sworn, askedTick, true);
    }

    /**
     * The share of the price not yet served out at {@code nowTick}, in proportion
     * to the time left.
     */
    public long unspent(long nowTick) {
        // Paid 100 over 24000 ticks with 6000 left gives 100 × 6000 / 24000 = 25, rounded down.
        // Before the start it is all of it; after the end, 0.
        long span = endTick - startTick;
        if (span <= 0 || paid <= 0) return 0;
        long left = Math.max(0, Math.min(span, endTick - nowTick));
        return paid * left / span;
    }

    /** The same contract turned to another stance; the post is kept only if it waits. */
    public HireContract atStance(Stance next, Optional<class_2338> at) {
        // A stance that does not wait drops its post.
        return new HireContract(hirer, startTick, endTick, paid, followBlocks,
            settling, mayEat, next, next.waits() ? at : Optional.empty(), beacon, sworn, askedTick, answered);
    }

    /** The same contract with its beacon lit, or let out. */
    public HireContract beaconLit(boolean lit) {
        return new HireContract(hirer, startTick, endTick, paid, followBlocks,
            settling, mayEat, stance, post, lit, sworn, askedTick, answered);
    }

    /** The same contract with days and coin added to the back end.
     *  The ask is reset. */
    public HireContract extendedBy(int days, long alsoPaid) {
        // Negative days add nothing, and 2 days add 48000. The ask is reset, so askedToStay turns
        // false.
        return new HireContract(hirer, startTick, endTick + Math.max(0, days) * HireTime.TICKS_PER_DAY,
            paid + alsoPaid, followBlocks, settling, mayEat, stance, post, beacon, sworn, 0, false);
    }

    /** The same contract settling until {@code deadlineTick}: following, no post, not sworn. */
    public HireContract settlingUntil(long deadlineTick) {
        // Replaces the end tick and clears sworn, so a sworn contract can lapse again.
        return new HireContract(hirer, startTick, deadlineTick, paid, followBlocks,
            true, mayEat, Stance.FOLLOW, Optional.empty(), beacon, false, askedTick, answered);
    }

    /** The follow distance, clamped to {@link #MIN_FOLLOW}..{@link #MAX_FOLLOW}. */
    public int follow() { return clampFollow(followBlocks); }

    public static int clampFollow(int blocks) {
        // 0 becomes 1 and 15 becomes 10.
        return Math.max(MIN_FOLLOW, Math.min(MAX_FOLLOW, blocks));
    }

    /** Whether the days have run out; a sworn contract never does. */
    public boolean isOver(long nowTick) { return !sworn && HireTime.isOver(endTick, nowTick); }

    /** Whether {@code player} is the hirer. */
    public boolean servesFor(UUID player) { return hirer != null && hirer.equals(player); }
}

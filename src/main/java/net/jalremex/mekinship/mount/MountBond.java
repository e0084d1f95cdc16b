package net.jalremex.mekinship.mount;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_4208;
import net.minecraft.class_4844;

/**
 * What a player remembers of their mount, kept between sessions on the player.
 *
 * <p>The bond begins as no more than the mount's identity. The rest accumulates
 * from what we watch: where it was last seen, what it looks like, whether it has
 * fallen. A raise can then be made from the saved likeness of the fallen mount.
 *
 * @param mount    the horse or donkey that heeds us
 * @param lastSeen where it last stood, if we have ever seen it standing
 * @param saved    what it looked like, if we have ever seen it stand
 * @param fallen   whether the mount has died
 * @param calledTick the world tick of its last call, or {@link Long#MIN_VALUE} if never
 */
public record MountBond(UUID mount, Optional<class_4208> lastSeen,
                        Optional<class_2487> saved, boolean fallen,
                        long calledTick) {

    /**
     * A record without fallen or called decodes as not fallen and never called.
     */
    public static final Codec<MountBond> CODEC = RecordCodecBuilder.create(i -> i.group(
            class_4844.field_40825.fieldOf("mount").forGetter(MountBond::mount),
            class_4208.field_25066.optionalFieldOf("last_seen").forGetter(MountBond::lastSeen),
            class_2487.field_25128.optionalFieldOf("saved").forGetter(MountBond::saved),
            Codec.BOOL.optionalFieldOf("fallen", false).forGetter(MountBond::fallen),
            Codec.LONG.optionalFieldOf("called", Long.MIN_VALUE).forGetter(MountBond::calledTick)
    ).apply(i, MountBond::new));

    /** A fresh bond, knowing nothing yet but who answers to us. */
    public static MountBond to(UUID mount) {
        // Long.MIN_VALUE marks "never called"; rested treats it as always rested.
        return new MountBond(mount, Optional.empty(), Optional.empty(), false, Long.MIN_VALUE);
    }

    /**
     * Record where the mount stands and what it looks like, but only when it has
     * moved beyond {@code within} of the last sighting, or no likeness is saved
     * yet. A new sighting also clears the fallen mark.
     */
    public MountBond seen(class_4208 at, class_2487 look, int within) {
        // Stood is true only when a last sighting exists and passes the within check against the
        // new world and position.
        boolean stood = lastSeen.isPresent()
                && lastSeen.get().method_65075(at.comp_2207(), at.comp_2208(), within);
        if (stood && saved.isPresent()) {
            // The same instance comes back, so nothing about the bond changes.
            return this;
        }
        // A new sighting replaces both place and likeness and clears fallen, but keeps the call
        // tick.
        return new MountBond(mount, Optional.of(at), Optional.of(look), false, calledTick);
    }

    /** Mark the mount as fallen. */
    public MountBond fell() {
        // An already fallen bond is returned as it is.
        return fallen ? this : new MountBond(mount, lastSeen, saved, true, calledTick);
    }

    /** The mount out in the world again, or brought home. */
    public MountBond raised() {
        return new MountBond(mount, lastSeen, saved, false, calledTick);
    }

    /** Called just now: the cooldown begins again from this tick. */
    public MountBond calledAt(long tick) {
        return new MountBond(mount, lastSeen, saved, fallen, tick);
    }

    /**
     * Whether a call may be answered at this tick: the cooldown of the last call
     * has run out, or the clock went backwards.
     */
    public boolean rested(long now, int cooldownTicks) {
        // A zero or negative cooldown disables resting altogether.
        if (cooldownTicks <= 0 || calledTick == Long.MIN_VALUE) {
            return true;
        }
        long since = now - calledTick;
        // Called at 1000 with a 600-tick cooldown: not rested at 1599, rested from 1600. A tick
        // before the call also counts as rested, so a call is never locked out.
        return since < 0L || since >= cooldownTicks;
    }

    /** Ticks until the horse is fit to be called again (0 when fit now). */
    public int restLeft(long now, int cooldownTicks) {
        if (rested(now, cooldownTicks)) {
            return 0;
        }
        // Called at 1000, cooldown 600, now 1200: 400 ticks left. The result is below the
        // cooldown, so the cast cannot overflow.
        return (int) Math.max(0L, cooldownTicks - (now - calledTick));
    }

    /** Whether this mount could be woken from a fall at all. */
    public boolean raisable() {
        // A fallen bond with no saved likeness cannot be raised; where it was last seen does not
        // matter.
        return fallen && saved.isPresent();
    }
}

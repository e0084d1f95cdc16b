package net.jalremex.mekinship.hire;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.jalremex.mekinship.config.KinshipConfig;
import net.minecraft.class_1297;
import net.minecraft.class_4844;

/**
 * The ledger behind trust: how long a fighter has served each person who hired it,
 * totalled per master, along with how often they parted, how often the fighter was
 * asked again, and whether it is sworn to that master.
 */
public final class Bond {

    /**
     * One master's line in the record. Plain data, so the whole book round-trips
     * through the codec below.
     */
    public record Stint(UUID hirer, long ticks, int partings, int askedAgain, boolean sworn) {

        /**
         * Partings, askings and sworn default to 0 and false, so entries saved without them still
         * decode. Hirer and ticks are required.
         */
        public static final Codec<Stint> CODEC = RecordCodecBuilder.create(instance -> instance
                .group(class_4844.field_40825.fieldOf("hirer").forGetter(Stint::hirer),
                        Codec.LONG.fieldOf("ticks").forGetter(Stint::ticks),
                        Codec.INT.optionalFieldOf("partings", 0).forGetter(Stint::partings),
                        Codec.INT.optionalFieldOf("asked_again", 0).forGetter(Stint::askedAgain),
                        Codec.BOOL.optionalFieldOf("sworn", false).forGetter(Stint::sworn))
                .apply(instance, Stint::new));

        public static Stint of(UUID hirer, long ticks) {
            return new Stint(hirer, ticks, 0, 0, false);
        }
    }

    /**
     * The book itself. Every operation is a copying update.
     */
    public record BondData(Optional<String> nameKey, List<Stint> stints) {

        /**
         * Both fields are optional, so a book with no name and no stints decodes to the same shape
         * as EMPTY.
         */
        public static final Codec<BondData> CODEC = RecordCodecBuilder.create(instance -> instance
                .group(Codec.STRING.optionalFieldOf("name").forGetter(BondData::nameKey),
                        Stint.CODEC.listOf().optionalFieldOf("stints", List.of())
                                .forGetter(BondData::stints))
                .apply(instance, BondData::new));

        public static final BondData EMPTY = new BondData(Optional.empty(), List.of());

        /** Ticks recorded with {@code master}, without any open contract. */
        public long ticksWith(UUID master) {
            // The first matching stint wins; a hirer with no line reads as 0.
            for (Stint stint : stints) {
                if (stint.hirer().equals(master)) {
                    return stint.ticks();
                }
            }
            return 0L;
        }

        /** {@code extra} more ticks of service. */
        public BondData plus(UUID master, long extra) {
            return with(master, stint -> new Stint(master, stint.ticks() + extra,
                    stint.partings(), stint.askedAgain(), stint.sworn()));
        }

        /** Parted from {@code master} once more. */
        public BondData parted(UUID master) {
            return with(master, stint -> new Stint(master, stint.ticks(),
                    stint.partings() + 1, stint.askedAgain(), stint.sworn()));
        }

        /** Asked by this person once more. */
        public BondData askedAgain(UUID master) {
            return with(master, stint -> new Stint(master, stint.ticks(), stint.partings(),
                    stint.askedAgain() + 1, stint.sworn()));
        }

        /** Marks the fighter as sworn to {@code master}. */
        public BondData swornTo(UUID master) {
            return with(master, stint -> new Stint(master, stint.ticks(), stint.partings(),
                    stint.askedAgain(), true));
        }

        public int partingsWith(UUID master) {
            return stintFor(master).partings();
        }

        public int askingsWith(UUID master) {
            return stintFor(master).askedAgain();
        }

        public boolean isSwornTo(UUID master) {
            return stintFor(master).sworn();
        }

        /**
         * A missing master yields a fresh zero stint that is never stored, so reads never grow the
         * book.
         */
        private Stint stintFor(UUID master) {
            for (Stint stint : stints) {
                if (stint.hirer().equals(master)) {
                    return stint;
                }
            }
            return Stint.of(master, 0L);
        }

        /**
         * Keeps the existing order and appends an unseen master at the end. Every stint matching
         * master is edited, not only the first.
         */
        private BondData with(UUID master, UnaryOperator<Stint> edit) {
            List<Stint> next = new ArrayList<>();
            boolean found = false;
            for (Stint stint : stints) {
                if (stint.hirer().equals(master)) {
                    next.add(edit.apply(stint));
                    found = true;
                } else {
                    next.add(stint);
                }
            }
            if (!found) {
                next.add(edit.apply(Stint.of(master, 0L)));
            }
            // List.copyOf gives an unmodifiable list, keeping each BondData immutable.
            return new BondData(nameKey, List.copyOf(next));
        }

        /** The chosen name for this one, as a translation key. */
        public BondData named(String translationKey) {
            return new BondData(Optional.of(translationKey), stints);
        }

        public boolean hasName() {
            return nameKey.isPresent();
        }
    }

    private Bond() {
    }

    /**
     * Buff percent for a length of service and the three configured rates. Counts only
     * whole steps; never negative, never over the cap.
     */
    public static int percent(double daysTogether, int daysPerStep, int percentPerStep, int capPercent) {
        if (daysTogether <= 0 || daysPerStep <= 0 || percentPerStep <= 0 || capPercent <= 0) {
            return 0;
        }
        // Example: 7.5 days at 3 days per step and 5% per step is 2 whole steps, so 10%, then
        // capped at capPercent.
        double steps = Math.floor(daysTogether / daysPerStep);
        return (int) Math.min(capPercent, steps * percentPerStep);
    }

    /**
     * How long {@code hirer} has had this fighter, in days, counting the contract still
     * being worked if it is theirs right now.
     */
    public static double daysWith(class_1297 fighter, UUID hirer, long now) {
        long ticks = Hire.bondOf(fighter).ticksWith(hirer);
        HireContract current = Hire.contractOf(fighter);
        if (current != null && current.servesFor(hirer)) {
            // The open contract counts only up to its end tick and never below zero. For example,
            // start 1 000 and now 13 000 adds 12 000 ticks, half a day.
            long until = Math.min(now, current.endTick());
            ticks += Math.max(0L, until - current.startTick());
        }
        // 24 000 ticks make one Minecraft day.
        return ticks / (double) HireTime.TICKS_PER_DAY;
    }

    /** {@code hirer}'s bond percent with this fighter, counting the open contract. */
    public static int percentFor(class_1297 fighter, UUID hirer, long now) {
        KinshipConfig config = KinshipConfig.get();
        return percent(daysWith(fighter, hirer, now), config.bondDaysPerStep(),
                config.bondPercentPerStep(), config.bondPercentCap());
    }
}

/*
 * Bundles what the talk panel shows for one speaker into a record sent with the menu-open payload:
 * names, the rank, folk and kin strings, a speech seed, hire terms, traits and the trade offers.
 * Each nested record carries its own codec, and the outer codec composes them with the list of
 * offers, so the whole tree is written and read in one pass. Flat accessors reach into the nested
 * records, so panel code needs no knowledge of the nesting.
 */
package net.jalremex.mekinship.screen;

import java.util.List;

import net.jalremex.mekinship.trade.TradeOffer;
import net.minecraft.class_2561;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Everything the talk panel needs to draw one speaker, gathered on the server and sent with the
 * menu when it opens.
 */
public record KinshipTradeData(class_2561 npcName, class_2561 factionName, String rank, String folk,
                               String kin, long speechSeed, HireOffer hire, Traits traits,
                               List<TradeOffer> offers) {

    /** Each nested record carries its own codec. */
    public record HireOffer(boolean hireable, long wagePerDay, long servedUntil, boolean crewFull,
                            boolean settling, boolean packEmpty, boolean mayEat, Orders orders,
                            int bondPercent) {
        /**
         * Each getter is paired with its encoder in component order, and the constructor comes
         * last, receiving the decoded values in that same order. Reordering these pairs without
         * matching the record's components would feed values to the wrong fields.
         */
        public static final class_9139<class_9129, HireOffer> PACKET_CODEC =
            class_9139.method_67079(
                class_9135.field_48547, HireOffer::hireable,
                class_9135.field_54505, HireOffer::wagePerDay,
                class_9135.field_54505, HireOffer::servedUntil,
                class_9135.field_48547, HireOffer::crewFull,
                class_9135.field_48547, HireOffer::settling,
                class_9135.field_48547, HireOffer::packEmpty,
                class_9135.field_48547, HireOffer::mayEat,
                Orders.PACKET_CODEC, HireOffer::orders,
                class_9135.field_48550, HireOffer::bondPercent,
                HireOffer::new);
    }

    /** What he is told while at my hand. */
    public record Orders(int followBlocks, int stanceIndex, boolean beacon) {
        /**
         * This codec is used inside the hire codec, so these three values are written in the
         * middle of HireOffer's encoding, between mayEat and bondPercent.
         */
        public static final class_9139<class_9129, Orders> PACKET_CODEC =
            class_9139.method_56436(
                class_9135.field_48550, Orders::followBlocks,
                class_9135.field_48550, Orders::stanceIndex,
                class_9135.field_48547, Orders::beacon,
                Orders::new);
    }

    /** The flags and counters shown on the traits line. */
    public record Traits(boolean named, boolean sworn, boolean keepsName, boolean trustedName,
                         int mood, int partings, int temper, int askings) {
        /**
         * Four flags and then four counters, in the record's component order.
         */
        public static final class_9139<class_9129, Traits> PACKET_CODEC =
            class_9139.method_65036(
                class_9135.field_48547, Traits::named,
                class_9135.field_48547, Traits::sworn,
                class_9135.field_48547, Traits::keepsName,
                class_9135.field_48547, Traits::trustedName,
                class_9135.field_48550, Traits::mood,
                class_9135.field_48550, Traits::partings,
                class_9135.field_48550, Traits::temper,
                class_9135.field_48550, Traits::askings,
                Traits::new);
    }

    /**
     * These accessors read through hire, traits and the nested orders without null checks, so a
     * record built with a null hire or traits throws when they are called.
     */
    public boolean hireable() { return hire.hireable; }
    public long wagePerDay() { return hire.wagePerDay; }
    public long servedUntil() { return hire.servedUntil; }
    /**
     * Any servedUntil of zero or below reads as not serving: 0 gives false and 1 gives true.
     */
    public boolean servingMe() { return hire.servedUntil > 0; }
    public boolean crewFull() { return hire.crewFull; }
    public int followBlocks() { return hire.orders.followBlocks; }
    public int stanceIndex() { return hire.orders.stanceIndex; }
    public boolean beaconLit() { return hire.orders.beacon; }
    public int bondPercent() { return hire.bondPercent; }
    public boolean named() { return traits.named; }
    public boolean sworn() { return traits.sworn; }
    public boolean keepsName() { return traits.keepsName; }
    public boolean trustedName() { return traits.trustedName; }

    public boolean settling() { return hire.settling; }
    public boolean packEmpty() { return hire.packEmpty; }
    public boolean mayEat() { return hire.mayEat; }

    /** Every rank but a civilian counts as armed. */
    public boolean armed() {
        // The literal is the receiver of equals, so a null rank never matches and therefore counts
        // as armed.
        return !"civilian".equals(rank);
    }

    /**
     * Offers are encoded through TradeOffer's codec wrapped for a list. On decoding, the
     * constructor rebuilds the record from the values in the same order the pairs are listed.
     */
    public static final class_9139<class_9129, KinshipTradeData> PACKET_CODEC =
        class_9139.method_67079(
            class_8824.field_48540, KinshipTradeData::npcName,
            class_8824.field_48540, KinshipTradeData::factionName,
            class_9135.field_48554, KinshipTradeData::rank,
            class_9135.field_48554, KinshipTradeData::folk,
            class_9135.field_48554, KinshipTradeData::kin,
            class_9135.field_54505, KinshipTradeData::speechSeed,
            HireOffer.PACKET_CODEC, KinshipTradeData::hire,
            Traits.PACKET_CODEC, KinshipTradeData::traits,
            TradeOffer.PACKET_CODEC.method_56433(class_9135.method_56363()), KinshipTradeData::offers,
            KinshipTradeData::new);
}

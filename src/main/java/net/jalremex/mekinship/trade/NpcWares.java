package net.jalremex.mekinship.trade;

import net.jalremex.mekinship.bridge.NpcInfo;
import net.sevenstars.jalremex.resources.datas.common.NpcRank;

/**
 * Narrow facade for the wares screen: prosperity, the rolled table, and the
 * purse.
 */
public final class NpcWares {

    private NpcWares() {
    }

    /**
     * How wealthy this NPC is, 0..1. A null NPC gets 0.5.
     */
    public static double prosperityOf(NpcInfo npc) {
        if (npc == null) {
            return 0.5;
        }
        // The catalogue is needed here only for its prosperity bonus.
        TradeTable catalogue = TradeTables.forNpc(npc);
        return Prosperity.of(
            WealthTables.forNpc(npc.factionId(), npc.raceId()),
            catalogue.prosperityBonus(), Seeds.forEntity(npc.npcUuid()));
    }

    /**
     * The rolled table for this NPC. A null NPC yields the empty table.
     */
    public static TradeTable forNpc(NpcInfo npc) {
        if (npc == null) {
            return TradeTable.EMPTY;
        }
        TradeTable catalogue = TradeTables.forNpc(npc);
        // One seed per NPC UUID drives both prosperity and the roll, so the same NPC always gets
        // the same table.
        long seed = Seeds.forEntity(npc.npcUuid());
        // Same computation as prosperityOf and exchangeLimits. Changing one without the others
        // lets the table and purse disagree with the shown wealth.
        double prosperity = Prosperity.of(
                WealthTables.forNpc(npc.factionId(), npc.raceId()),
                catalogue.prosperityBonus(), seed);
        return WaresRoll.roll(catalogue, prosperity, seed, isWarrior(npc));
    }

    private static boolean isWarrior(NpcInfo npc) {
        // Any rank other than CIVILIAN counts as a warrior.
        return npc.rank() != NpcRank.CIVILIAN;
    }

    /**
     * What this NPC's purse holds, as three per-currency limits. The purse is
     * drawn from the same prosperity as {@link #prosperityOf}.
     */
    public static int[] exchangeLimits(NpcInfo npc) {
        if (npc == null) {
            // A null NPC has an empty purse of three zeros.
            return new int[] { 0, 0, 0 };
        }
        TradeTable catalogue = TradeTables.forNpc(npc);
        long seed = Seeds.forEntity(npc.npcUuid());
        double prosperity = Prosperity.of(
                WealthTables.forNpc(npc.factionId(), npc.raceId()),
                catalogue.prosperityBonus(), seed);
        return Purse.limits(catalogue.purse().worthFor(prosperity, seed));
    }

}

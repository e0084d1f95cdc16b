package net.jalremex.mekinship.hire;

import java.util.EnumSet;
import java.util.Optional;

import net.jalremex.mekinship.bridge.JalreMexBridge;
import net.jalremex.mekinship.bridge.NpcInfo;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.talk.Names;
import net.jalremex.mekinship.talk.Spoken;
import net.jalremex.mekinship.trade.Seeds;
import net.minecraft.class_124;
import net.minecraft.class_1308;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

/**
 * Lets a hired fighter speak up on his own while his hirer is in earshot.
 *
 * <p>He gives his name once he has served the hirer long enough, and asks to stay on once
 * {@link Loyalty} finds the time ripe -- each at most once.
 */
public class SpeakUpGoal extends class_1352 {

    private static final double EARSHOT = 12.0;
    /** Ticks between glances for a listener. */
    private static final int LOOK_INTERVAL = 100;

    private final class_1308 fighter;
    private int lookIn;

    public SpeakUpGoal(class_1308 fighter) {
        this.fighter = fighter;
        method_6265(EnumSet.noneOf(class_1352.class_4134.class));
    }

    @Override
    public boolean method_6264() {
        // lookIn starts at 0, so the first check happens at once. It then waits 100 ticks, even
        // after a failed check.
        if (--lookIn > 0) return false;
        lookIn = LOOK_INTERVAL;
        HireContract contract = Hire.contractOf(fighter);
        class_1657 hirer = HireState.hirerOf(fighter);
        if (contract == null || hirer == null || contract.settling()) return false;
        // The earshot of 12 blocks is compared squared, against 144.
        if (fighter.method_5858(hirer) > EARSHOT * EARSHOT) return false;

        KinshipConfig config = KinshipConfig.get();
        long seed = Seeds.forEntity(fighter.method_5667());
        long now = fighter.method_37908().method_8510();
        double daysServed = Bond.daysWith(fighter, hirer.method_5667(), now);

        // The name goes first, so at most one line is spoken per glance. The stay request waits
        // for a later glance.
        if (giveName(config, seed, daysServed, hirer)) return true;
        return askToStay(config, contract, seed, daysServed, hirer, now);
    }

    @Override
    public boolean method_6266() {
        // Starting is the whole goal. It runs its start once and stops.
        return false; // one line, then quiet
    }

    /** Gives his name once enough days have been served with the hirer. */
    private boolean giveName(KinshipConfig config, long seed, double daysServed, class_1657 hirer) {
        // Once named, he never gives the name again.
        if (Hire.bondOf(fighter).hasName()) return false;
        if (daysServed < Loyalty.nameDay(seed, config.nameLeastDays(), config.nameMostDays())) return false;
        Optional<NpcInfo> npc = JalreMexBridge.readNpc(fighter, fighter.method_37908());
        // With no NPC data he stays unnamed and tries again on a later glance.
        if (npc.isEmpty()) return false; // nothing known, nothing offered
        String key = Names.keyFor(pathOf(npc.get()), seed);
        Hire.nameFighter(fighter, key);
        hirer.method_7353(Spoken.line("name_freely", seed, class_2561.method_43471(key)).method_27661()
                .method_27692(class_124.field_1054), false);
        return true;
    }

    /** Asks the hirer to keep him on, once per contract. */
    private boolean askToStay(KinshipConfig config, HireContract contract, long seed, double daysServed,
                              class_1657 hirer, long now) {
        if (!config.stayOffers() || contract.sworn() || contract.askedTick() > 0) return false;
        if (Hire.bondOf(fighter).isSwornTo(hirer.method_5667())) return false;
        int stayDay = Loyalty.stayDay(seed, config.stayLeastDays(), config.stayMostDays());
        if (!Loyalty.ripeToAsk(daysServed, HireTime.ticksLeft(contract.endTick(), now), stayDay)) return false;
        // The request is saved on the contract before the message is sent, so each contract asks
        // only once.
        fighter.setAttached(Hire.CONTRACT, contract.askedAt(now)); // remember that he has asked
        hirer.method_7353(class_2561.method_43469("mekinship.hire.wants_a_word",
                        fighter.method_5476(), Spoken.line("stay_hint", seed))
                .method_27692(class_124.field_1065), false);
        return true;
    }

    private static String pathOf(NpcInfo npc) {
        // With no race known, "human" is used.
        return npc.raceId() == null ? "human" : npc.raceId().method_12832();
    }
}

package net.jalremex.mekinship.hire;

import net.minecraft.class_1308;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Hiring, extending, dismissing — the verbs of a contract changing hands. */
public final class HireService {

    /** Command tag marking a hired NPC, so its goals are attached again when it loads. */
    public static final String HIRED_TAG = "mekinship_hired";

    /** Grace period after dismissal or expiry in which the hirer can empty the fighter's pack. */
    public static final long SETTLE_GRACE_TICKS = HireTime.TICKS_PER_DAY / 10;

    private HireService() {
    }

    /** Take a fighter on for {@code days}. */
    public static void engage(class_1308 fighter, class_3222 player, int days, long paid, long now) {
        HireContract contract = HireContract.begin(player.method_5667(), now, days, paid);
        fighter.setAttached(Hire.CONTRACT, contract);
        fighter.method_5971();
        // The tag is what lets HireGoals attach the goals again after a reload.
        fighter.method_5780(HIRED_TAG);
        // with() adds the member without checking MAX, and drops members no longer serving.
        HiredCrew crew = Hire.crewOf(player).with(fighter.method_5667(), contract.endTick(), now);
        player.setAttached(Hire.CREW, crew);
        // Goals are attached after the contract and tag are set.
        HireGoals.attach(fighter);
    }

    public static void extend(class_1308 fighter, class_3222 player, int days, long paid) {
        HireContract old = fighter.getAttached(Hire.CONTRACT);
        // An unhired fighter is not extended, and the crew is left untouched.
        if (old == null) {
            return;
        }
        HireContract longer = old.extendedBy(days, paid);
        fighter.setAttached(Hire.CONTRACT, longer);
        // The crew end is written with world time, not a caller-supplied tick.
        long now = fighter.method_37908().method_8510();
        player.setAttached(Hire.CREW, Hire.crewOf(player).with(fighter.method_5667(), longer.endTick(), now));
    }

    /**
     * Dismiss a fighter. One with a loaded pack is given a grace window to hand it over first;
     * otherwise it is released at once.
     */
    public static void dismiss(class_1308 fighter, class_3222 player) {
        // The fighter leaves the crew at once, even when it stays to settle its pack.
        player.setAttached(Hire.CREW, Hire.crewOf(player).without(fighter.method_5667()));
        HireContract contract = fighter.getAttached(Hire.CONTRACT);
        // With no contract, or an empty storage, the fighter is released right away.
        if (contract != null && !HirelingPack.isEmpty(fighter)) {
            beginSettling(fighter, contract);
        } else {
            release(fighter);
        }
    }

    /** The contract ran out: give the pack a moment to empty, then release. */
    public static void expire(class_1308 fighter) {
        HireContract contract = fighter.getAttached(Hire.CONTRACT);
        if (contract != null && !HirelingPack.isEmpty(fighter)) {
            // The first call after expiry only starts the grace window. A later call, once
            // settling has begun, spills the storage and releases the fighter.
            if (!contract.settling()) {
                beginSettling(fighter, contract);
                return;
            }
            // The grace ran out: anything uncollected spills on the ground.
            HirelingPack.dropStorage(fighter);
        }
        release(fighter);
    }

    /** Let the fighter go at once, without a settling window. */
    public static void settle(class_1308 fighter, class_3222 player) {
        // No grace window here: whatever is in the storage stays in the pack.
        player.setAttached(Hire.CREW, Hire.crewOf(player).without(fighter.method_5667()));
        release(fighter);
    }

    private static void beginSettling(class_1308 fighter, HireContract contract) {
        long now = fighter.method_37908().method_8510();
        // The grace is a tenth of a day. For example, starting at tick 10,000, settling runs until
        // 12,400, about two real minutes.
        fighter.setAttached(Hire.CONTRACT, contract.settlingUntil(now + SETTLE_GRACE_TICKS));
        // The settling window is still set when there is no server; only the message is skipped.
        if (fighter.method_37908().method_8503() != null) {
            class_3222 hirer = fighter.method_37908().method_8503()
                    .method_3760().method_14602(contract.hirer());
            if (hirer != null) {
                hirer.method_7353(class_2561.method_43469("mekinship.hire.settle_call", fighter.method_5476()), false);
            }
        }
    }

    private static void release(class_1308 fighter) {
        // Stand up from any seat first.
        Seats.standUp(fighter);
        // The time that was served is added to the fighter's bond with its hirer.
        HireContract ending = fighter.getAttached(Hire.CONTRACT);
        if (ending != null) {
            long now = fighter.method_37908().method_8510();
            // Service is counted only up to the contract end, never below zero. For example, start
            // 1,000, end 25,000, now 30,000 gives 24,000. Time spent settling after the end is not
            // counted.
            long served = Math.max(0, Math.min(now, ending.endTick()) - ending.startTick());
            if (served > 0) {
                fighter.setAttached(Hire.BOND, Hire.bondOf(fighter).plus(ending.hirer(), served));
            }
        }
        // The contract is removed only after the bond has read it.
        fighter.removeAttached(Hire.CONTRACT);
        fighter.method_5738(HIRED_TAG);
        fighter.field_6200 = false;
    }
}

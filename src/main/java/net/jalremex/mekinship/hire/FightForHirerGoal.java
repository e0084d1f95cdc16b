package net.jalremex.mekinship.hire;

import java.util.EnumSet;

import net.jalremex.mekinship.config.KinshipConfig;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1657;

/**
 * When the hirer fights or is struck, fight at his side: go for whoever hit him
 * lately, or whoever he hit lately, whichever is nearer.
 */
public class FightForHirerGoal extends class_1352 {

    /** How old a risk may be and still be a risk worth going for. */
    private static final int FRESH_TICKS = 60;

    /**
     * Only risks within 32 blocks are taken up; distances are compared squared, so this acts as
     * 1024.
     */
    private static final double REACH         = 32;
    /**
     * Wider than REACH so a chase begun at up to 32 blocks is not dropped the moment the quarry
     * steps back; it ends beyond 48 blocks (2304 squared).
     */
    private static final double LET_GO        = 48;

    private final class_1308 fighter;
    private class_1309        victim;

    public FightForHirerGoal(class_1308 fighter) {
        this.fighter = fighter;
        // Claims no controls, so this goal never holds off any other goal while it runs.
        method_6265(EnumSet.noneOf(class_1352.class_4134.class));
    }

    @Override
    public boolean method_6264() {
        var contract = Hire.contractOf(fighter);
        // A sitting or hushed hireling never picks a fight, whatever the hirer is doing.
        if (contract == null || contract.stance() == Stance.SIT || Orders.hushed(fighter))
            return false;
        var hirer = HireState.hirerOf(fighter);
        if (hirer == null) return false;

        var quarry = quarrelOf(hirer, contract);
        if (quarry == null) return false;
        // The quarry is kept only when one is found, so a failed check leaves no stale victim
        // behind.
        victim = quarry;
        return true;
    }

    @Override
    public boolean method_6266() {
        // Checked again every tick: a dead quarry, a hush order or a lapsed contract ends the
        // fight at once.
        if (victim == null || !victim.method_5805() || Orders.hushed(fighter)) return false;
        var contract = Hire.contractOf(fighter);
        var hirer    = HireState.hirerOf(fighter);
        if (contract == null || hirer == null) return false;
        // A quarry that has become spared since the fight began is let go.
        if (Spared.sparedBy(victim, contract, hirer)) return false;
        return fighter.method_5858(victim) <= LET_GO * LET_GO;
    }

    @Override
    public void method_6269() {
        Aim.at(fighter, victim);
    }

    @Override
    public void method_6270() {
        // Cleared last so the next start cannot reuse an old quarry.
        Aim.dropIfSpent(fighter, victim);
        victim = null;
    }

    /**
     * Whichever of the two risks is fresh, worth going for, and close enough to
     * reach — the nearer one, when both are.
     */
    private class_1309 quarrelOf(class_1657 hirer, HireContract contract) {
        var config = KinshipConfig.get();
        // The blows are stamped with the hirer's own age, so they are measured against it.
        int now = hirer.field_6012;

        // Each risk counts only within FRESH_TICKS of the hirer's last blow, and only if its
        // config switch is on.
        var struck = config.guardHirer() && now - hirer.method_6117() <= FRESH_TICKS
            ? hirer.method_6065() : null;
        var theirQuarry = config.helpHirerAttack() && now - hirer.method_6083() <= FRESH_TICKS
            ? hirer.method_6052() : null;

        class_1309 nearer = null;
        // Starts at the squared reach, so neither candidate beyond 32 blocks is ever taken.
        double nearest = REACH * REACH;
        // On equal distance the hirer's own quarry wins, since `<=` lets the later entry replace
        // the earlier.
        for (class_1309 candidate : new class_1309[] { struck, theirQuarry }) {
            // A candidate in another world is skipped, because distances across worlds mean
            // nothing.
            if (candidate == null || !candidate.method_5805() || candidate.method_37908() != fighter.method_37908())
                continue;
            if (Spared.sparedBy(candidate, contract, hirer)) continue;

            double gap = fighter.method_5858(candidate);
            if (gap <= nearest) { nearest = gap; nearer = candidate; }
        }
        return nearer;
    }
}

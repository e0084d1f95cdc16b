package net.jalremex.mekinship.hire;

import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

/**
 * Keeps a hireling with his hirer. It stays idle while he stands near, but once
 * the player is further than the agreed {@code follow} distance plus some slack,
 * it walks back, runs when it is far, and teleports to him when he is very far
 * or the path fails.
 */
public class FollowHirerGoal extends class_1352 {


    /**
     * The gap between the start and stop distances stops flicker. With follow 3 it sets off beyond
     * 5 blocks and stops within 3.
     */
    private static final double SLACK = 2.0;

    private static final double WALK_SPEED  = 1.0;

    private static final double RUN_SPEED    = 1.4;

    /**
     * Compared squared, so the switch to running comes beyond 12 blocks (144).
     */
    private static final double RUN_BEYOND = 12 ;

    private static final int REPATH_INTERVAL = 10;
    
    private final class_1308 fighter;
    private class_1657 hirer;
    private int repathIn;

    public FollowHirerGoal(class_1308 fighter) {
        this.fighter = fighter;
        // Claims two controls while following, so goals that need either one are held off.
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    /** How far from the hirer the hireling keeps — the contract's choice. */
    private double keptDistance() {
        var contract = Hire.contractOf(fighter);
        // With no contract it keeps 3 blocks, the same as DEFAULT_FOLLOW. follow() is already
        // clamped to 1..10.
        return contract == null ? HireContract.DEFAULT_FOLLOW : contract.follow();
    }

    /** Where it starts walking back: the kept distance and then some. */
    private double startDistance() {
        return keptDistance() + SLACK;
    }

    /** Beyond this it teleports to him instead of walking. */
    private double teleportDistance() {
        // Never under 48 blocks. Follow 3 gives max(48, 43) = 48 and follow 10 gives 50.
        return Math.max(48, keptDistance() + 40);
    }

    @Override
    public boolean method_6264() {
        var contract = Hire.contractOf(fighter);
        if (contract == null || contract.stance() != Stance.FOLLOW) return false;

        var player = HireState.hirerOf(fighter);
        if (player == null || !player.method_5805() || player.method_7325()) return false;

        // Already close enough: nothing to do.
        double start = startDistance();
        if (fighter.method_5858(player) < start * start) return false;

        hirer = player;
        return true;
    }

    @Override
    public boolean method_6266() {
        // What started the goal is checked again every tick, so a contract that lapses or passes to
        // another, a hold or sit order, or a hirer who leaves the world ends the goal.
        var contract = Hire.contractOf(fighter);
        if (hirer == null || contract == null || contract.stance() != Stance.FOLLOW
                || HireState.hirerOf(fighter) != hirer || hirer.method_7325())
            return false;
        // Stop once he is close enough again.
        double kept = keptDistance();
        return fighter.method_5858(hirer) > kept * kept;
    }

    @Override
    public void method_6269() {
        // Zero makes the first tick path at once, since the decrement gives -1.
        repathIn = 0;
    }

    @Override
    public void method_6270() {
        hirer = null;
        fighter.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        fighter.method_5988().method_6226(hirer, 30, 30);

        double gapSquared = fighter.method_5858(hirer);
        double teleport = teleportDistance();
        // Checked every tick before the re-path throttle, so a far hirer is reached without
        // waiting out the interval.
        if (gapSquared > teleport * teleport) {
            teleportToHirer();
            return;
        }

        // Re-path only every few ticks.
        if (--repathIn > 0) return;
        repathIn = REPATH_INTERVAL;

        double speed = gapSquared > RUN_BEYOND * RUN_BEYOND ? RUN_SPEED : WALK_SPEED;
        boolean reached = fighter.method_5942().method_6335(hirer, speed);

        double start = startDistance();
        // Teleports when the path fails, the navigation is idle and the gap is over twice the
        // start distance (squared ×4). With follow 3 that is beyond 10 blocks.
        if (!reached && fighter.method_5942().method_6357() && gapSquared > start * start * 4)
            teleportToHirer();
    }

    /**
     * Bring the hireling to his hirer, at the seat his crew keeps for him.
     */
    private void teleportToHirer() {
        // Only a server world can move him; anywhere else nothing happens.
        if (!(fighter.method_37908() instanceof class_3218 server)) return;
        Landing.bring(server, fighter, hirer, Hire.crewOf(hirer).seatOf(fighter.method_5667()));
    }
}

package net.jalremex.mekinship.hire;

import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

/**
 * The answer to "is this fighter mine right now?" — always computed from {@link HireContract#isOver}
 * against the world time.
 */
public final class HireState {

    private HireState() {
    }

    /**
     * The player a hired NPC currently serves, or {@code null} if it belongs to no one that can act:
     * not contracted, contract out, hirer dead, logged out, or in another world.
     */
    public static class_1657 hirerOf(class_1308 fighter) {
        long now = fighter.method_37908().method_8510();
        HireContract contract = Hire.contractOf(fighter);
        // Only the contract's end is checked here; the crew's sworn flag is not consulted.
        if (contract == null || contract.isOver(now)) {
            return null;
        }
        class_1937 world = fighter.method_37908();
        // The lookup is in the fighter's own world only.
        class_1657 player = world.method_18470(contract.hirer());
        // A dead hirer, or one in a different world, counts as no hirer.
        if (player == null || !player.method_5805() || player.method_37908() != world) {
            return null;
        }
        return player;
    }

    /**
     * Is this fighter still serving the given player — contract unexpired?
     */
    public static boolean servesStill(class_1308 fighter, class_1657 player) {
        HireContract contract = Hire.contractOf(fighter);
        // Unlike hirerOf, this does not check that the player is online, alive or in the same
        // world.
        return contract != null
                && !contract.isOver(fighter.method_37908().method_8510())
                && contract.servesFor(player.method_5667());
    }

    /** Is this NPC currently hired by anyone? */
    public static boolean isHired(class_1308 fighter) {
        return Hire.isHired(fighter, fighter.method_37908().method_8510());
    }
}

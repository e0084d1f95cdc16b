package net.jalremex.mekinship.hire;

import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.mount.MountBond;
import net.jalremex.mekinship.mount.Mounts;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1496;
import net.minecraft.class_1657;

/**
 * Who a hired fighter must not strike: his hirer, the hirer's other fighters and, when the config
 * allows it, the hirer's beasts.
 */
public final class Spared {

    private Spared() {
    }

    /**
     * Whether striking a living thing stays forbidden -- a pure verdict over what was found: always
     * for the hirer himself and his company; for a beast carrying the hirer, owned by him or bonded
     * to him only when {@code spareBeasts} is set.
     */
    public static boolean spare(boolean isHirer, boolean isCompanion, boolean carriesHirer,
                                boolean ownedByHirer, boolean bondedMount, boolean spareBeasts) {
        // The hirer and his company are spared even when spareBeasts is off.
        if (isHirer || isCompanion) return true;
        return spareBeasts && (carriesHirer || ownedByHirer || bondedMount);
    }

    /** {@link #spare} for a concrete target. */
    public static boolean sparedBy(class_1309 victim, HireContract contract, class_1657 hirer) {
        // Nothing is spared without a contract to judge by.
        if (victim == null || contract == null) return false;
        return spare(
                victim == hirer,
                sameCompany(victim, contract),
                victim.method_5626(hirer),
                ownedBy(victim, hirer),
                bondedTo(victim, hirer),
                KinshipConfig.get().spareHirerBeasts());
    }

    /** A fighter under a running contract with the same hirer. */
    private static boolean sameCompany(class_1309 victim, HireContract contract) {
        HireContract theirs = Hire.contractOf(victim);
        // An ended contract, or one under another hirer, does not protect.
        return theirs != null
                && !theirs.isOver(victim.method_37908().method_8510())
                && theirs.hirer().equals(contract.hirer());
    }

    /** A tamed horse or pet that answers to this man. */
    private static boolean ownedBy(class_1309 victim, class_1657 hirer) {
        if (victim instanceof class_1496 horse) {
            // An untamed horse is never owned, even with an owner recorded.
            return horse.method_6727() && horse.method_35057() == hirer;
        }
        return victim instanceof class_1321 pet && pet.method_35057() == hirer;
    }

    /** The mount this man is bonded to. */
    private static boolean bondedTo(class_1309 victim, class_1657 hirer) {
        MountBond bond = hirer.getAttached(Mounts.BOND);
        // A hirer with no bond has no bonded mount.
        return bond != null && victim.method_5667().equals(bond.mount());
    }
}

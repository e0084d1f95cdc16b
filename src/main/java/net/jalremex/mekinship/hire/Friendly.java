package net.jalremex.mekinship.hire;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.jalremex.mekinship.config.KinshipConfig;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

/**
 * Friendly fire among the hired:
 * <ul>
 *   <li>a hireling takes no damage from his own hirer unless the config allows it;</li>
 *   <li>nor from a fellow hireling of the same hirer unless the config allows it;</li>
 *   <li>anyone else may hurt him as usual.</li>
 * </ul>
 *
 * <p>It reads the {@link Hire#CONTRACT} attachment. Anything else passes through.
 */
public final class Friendly {

    private Friendly() {}


    /** How a struck hireling is related to whoever struck him. */
    public enum Bond { STRANGER, HIRER, COMPANION }

    public static void register() {
        // The config is read on every blow, so a change takes effect at once. Returning false
        // cancels the damage.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((struck, source, amount) -> {
            var config = KinshipConfig.get();
            return !spare(bondBetween(struck, source),
                config.hirelingsHurtByHirer(),
                config.hirelingsHurtByCrew());
        });
    }

    /**
     * Whether a hireling is spared the blow given who was about to strike it and
     * the config's say on hirer and crew.
     * A stranger is never spared.
     */
    public static boolean spare(Bond bondedTo, boolean hurtByHirer, boolean hurtByCrew) {
        // The switch covers every case of the enum, so a new Bond constant needs a case here.
        // bondBetween never returns null.
        return switch (bondedTo) {
            case STRANGER  -> false;
            case HIRER     -> !hurtByHirer;
            case COMPANION -> !hurtByCrew;
        };
    }

    /** Who is about to strike a hireling, as far as the contract can tell. */
    private static Bond bondBetween(class_1309 struck,
                                    class_1282 source) {
        var contract = Hire.contractOf(struck);
        // An expired contract makes him a stranger to everyone, so he gets no protection at all.
        if (contract == null || contract.isOver(struck.method_37908().method_8510())) return Bond.STRANGER;

        var blame = source.method_5529();
        // A blow with no one to blame always lands.
        if (blame == null) return Bond.STRANGER;

        // His own hirer.
        var hirerOf = contract.hirer();
        // Only a player whose UUID matches the contract counts as the hirer.
        if (blame instanceof class_1657 p && p.method_5667().equals(hirerOf)) return Bond.HIRER;

        // A companion of his own company. 
        var theirs = Hire.contractOf(blame);
        // A companion needs a live contract of his own under the same hirer, judged by his own
        // world's time.
        boolean sameHirer =
            theirs != null &&
            !theirs.isOver(blame.method_37908().method_8510()) &&
            theirs.hirer().equals(hirerOf);
        return sameHirer ? Bond.COMPANION : Bond.STRANGER;
    }
}

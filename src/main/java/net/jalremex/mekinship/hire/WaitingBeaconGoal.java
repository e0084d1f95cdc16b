package net.jalremex.mekinship.hire;

import net.jalremex.mekinship.config.KinshipConfig;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1352;

/**
 * The waiting beacon: while a fighter waits in a {@link Stance#waits() waiting stance}, he wears a
 * short effect that is refreshed before it runs out.
 *
 * <p>Only when the beacon is enabled in the config and on his running contract.
 */
public class WaitingBeaconGoal extends class_1352 {

    /** How long one grant lasts. */
    private static final int GLOW_TICKS = 40;
    /** The grant is renewed before it runs out, so the beacon does not blink between grants. */
    private static final int REFRESH_TICKS = 20;

    private final class_1308 fighter;
    private int refreshIn;

    public WaitingBeaconGoal(class_1308 fighter) {
        this.fighter = fighter;
    }

    @Override
    public boolean method_6264() {
        if (!KinshipConfig.get().waitBeacon()) {
            return false;
        }
        HireContract contract = Hire.contractOf(fighter);
        // A running contract with the beacon on and a waiting stance.
        return contract != null && !contract.isOver(fighter.method_37908().method_8510())
                && contract.beacon() && contract.stance().waits();
    }

    @Override
    public boolean method_6266() {
        // The start check is re-run on every check, so config, contract, beacon and stance changes
        // all end it.
        return method_6264(); // the beacon ends the instant the stance does
    }

    @Override
    public void method_6269() {
        // Zeroed so the first tick grants at once. A leftover count from an earlier run would
        // delay it.
        refreshIn = 0; // the first tick lights the beacon
    }

    @Override
    public boolean method_38846() {
        // Ticks every game tick, so the countdown counts real ticks. The 20-of-40 overlap assumes
        // this.
        return true;
    }

    @Override
    public void method_6268() {
        // Grants at tick 0, 20, 40 and so on, each lasting 40 ticks, so each grant is renewed
        // before the last one ends.
        if (--refreshIn > 0) {
            return;
        }
        refreshIn = REFRESH_TICKS;
        fighter.method_6092(new class_1293(class_1294.field_5912, GLOW_TICKS, 0, true, false, false));
    }
}

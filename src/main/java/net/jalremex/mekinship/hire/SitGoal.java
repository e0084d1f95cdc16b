package net.jalremex.mekinship.hire;

import net.minecraft.class_1308;
import net.minecraft.class_2338;

/**
 * A sworn man {@link Stance#SIT sitting} a post -- {@link HoldPostGoal}, with a seat attached.
 *
 * <p>Once at the post the man is set on a seat entity over the post block (see {@link Seats}), and
 * stands up again when the goal stops.
 */
public class SitGoal extends HoldPostGoal {

    public SitGoal(class_1308 fighter) {
        super(fighter);
    }

    @Override
    protected Stance stance() {
        return Stance.SIT;
    }

    @Override
    protected boolean needsWork(class_2338 post) {
        // Not riding still counts as work, so a man knocked off his seat is set down again.
        return !fighter.method_5765();
    }

    @Override
    protected boolean holdsOnceDone() {
        return true; // a seated man has nothing else to do but stay seated
    }

    @Override
    public void method_6270() {
        // The post logic stops first, then the seat is cleared. Without standUp the seat would
        // stay until unloaded.
        super.method_6270();
        Seats.standUp(fighter);
    }

    @Override
    public void method_6268() {
        class_2338 post = post();
        if (post == null || fighter.method_5765()) {
            return; // no post, or already seated
        }
        if (!atPost(post)) {
            super.method_6268();
            return;
        }
        // If sitting down fails, the next tick tries again.
        Seats.sitDown(fighter, post);
    }
}

package net.jalremex.mekinship.hire;

import java.util.EnumSet;

import net.jalremex.mekinship.talk.Conversations;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_2338;

/**
 * Walks a hired NPC to his post and leaves him standing there instead of following.
 *
 * <p>It only acts while his contract's stance is the one {@link #stance()} names, he is not fighting
 * and he is not in a conversation. Subclasses serve other stances by overriding {@link #stance()},
 * {@link #needsWork} and {@link #holdsOnceDone()}.
 */
public class HoldPostGoal extends class_1352 {
    /**
     * Distance from the post's block centre within which he counts as arrived; it is compared
     * squared, so 2.0 means a squared distance of at most 4.0.
     */
    protected static final double AT_POST = 2.0;
    private static final double WALK_SPEED = 1.0;
    /**
     * Ticks between fresh paths while he walks; without this he would path again on every tick.
     */
    private static final int REPATH_INTERVAL = 10;

    protected final class_1308 fighter;
    private int repathIn;

    public HoldPostGoal(class_1308 fighter) {
        this.fighter = fighter;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    /** The stance this goal serves. */
    protected Stance stance() {
        return Stance.HOLD;
    }

    /** The post to stand at, or {@code null} when there is nowhere to go. */
    protected class_2338 post() {
        class_1309 fighting = fighter.method_5968();
        if (fighting != null && fighting.method_5805() && !fighting.method_31481()) {
            // A target that is dead or removed does not count as fighting, so he still heads back
            // to his post.
            return null; // busy fighting
        }
        if (Conversations.isTalking(fighter)) return null; // don't get up and walk off mid conversation
        HireContract contract = Hire.contractOf(fighter);
        if (contract == null || contract.isOver(fighter.method_37908().method_8510())) return null;
        // Subclasses share this check, so each one only runs under its own stance.
        if (contract.stance() != stance()) return null; // not the stance this goal serves
        return contract.post().orElse(null);
    }

    /** Whether he still has to walk to the post at all. */
    protected boolean needsWork(class_2338 post) {
        return !atPost(post);
    }

    /** Whether he is close enough to the post to count as standing on it. */
    protected boolean atPost(class_2338 post) {
        // He aims at the middle of the block's top face: (x + 0.5, y, z + 0.5).
        return fighter.method_5649(post.method_10263() + 0.5, post.method_10264(), post.method_10260() + 0.5) <= AT_POST * AT_POST;
    }

    /**
     * Whether the goal keeps running once he has nothing left to walk, for as long as he still has a
     * post. By default it stops and waits to be needed again.
     */
    protected boolean holdsOnceDone() {
        return false;
    }

    @Override
    public boolean method_6264() {
        class_2338 post = post();
        return post != null && needsWork(post);
    }

    @Override
    public boolean method_6266() {
        class_2338 post = post();
        if (post == null) return false;
        // By default the goal ends on arrival, and method_6264 only starts it again once he is
        // further than AT_POST away.
        return holdsOnceDone() || needsWork(post);
    }

    @Override
    public void method_6269() {
        // Zero makes the first tick path at once, because the pre-decrement takes it to -1.
        repathIn = 0;
    }

    @Override
    public void method_6270() {
        fighter.method_5942().method_6340();
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        class_2338 post = post();
        // No new path while he is within AT_POST.
        if (post == null || atPost(post)) return; // holding still costs nothing

        if (--repathIn <= 0) {
            repathIn = REPATH_INTERVAL;
            fighter.method_5942().method_6337(post.method_10263() + 0.5, post.method_10264(), post.method_10260() + 0.5, WALK_SPEED);
        }
    }
}

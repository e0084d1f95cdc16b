package net.jalremex.mekinship.talk;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_4102;
import net.minecraft.class_4140;
import net.minecraft.server.MinecraftServer;

/**
 * The one place that decides which way an NPC is looking, and keeps it standing
 * still, while a conversation is open.
 *
 * <p>The keys are player UUIDs: a player holds one conversation at once.
 * Held only on the server.
 */
public final class Conversations {

    /**
     * Passed as both turn limits of the look call.
     */
    private static final float TURN_SPEED = 30.0F;

    private record Talk(class_1308 npc, class_3222 player, Attention attention, Anchor anchor) {
    }

    /**
     * A concurrent map, so begin, end and onInteract may write while a tick iterates, and
     * iterator.remove and entry.setValue write through.
     */
    private static final Map<UUID, Talk> OPEN = new ConcurrentHashMap<>();

    private Conversations() {
    }

    public static void register() {
        // At the start of the tick any pending walk is cleared before the NPC
        // moves; at the end the gaze and anchor are updated.
        ServerTickEvents.START_SERVER_TICK.register((MinecraftServer server) -> forEachTalk(Conversations::rootInPlace));
        ServerTickEvents.END_SERVER_TICK.register(server -> tickAll());
    }

    /**
     * Clears a held NPC's walk and look targets and stops its navigation and
     * movement, for as long as the conversation holds it.
     */
    private static void rootInPlace(Talk talk) {
        // Ticks are read from the player's world, the same clock Attention was stamped with.
        long tick = talk.player().method_51469().method_8510();
        // Also true during the release window after the screen closes.
        if (!talk.attention().holdsGaze(tick)) {
            return;
        }
        class_1308 npc = talk.npc();
        npc.method_18868().method_18875(class_4140.field_18445);
        npc.method_18868().method_18875(class_4140.field_18449);
        // The path a goal had already started is cut too, or the body coasts.
        npc.method_5942().method_6340();
        npc.method_5962().method_70683();
    }

    private static void forEachTalk(Consumer<Talk> action) {
        for (Talk talk : OPEN.values()) {
            // Dead or removed entries are only skipped here. tickAll removes them at the end of
            // the tick.
            if (!talk.npc().method_5805() || talk.player().method_31481()) {
                continue;
            }
            action.accept(talk);
        }
    }

    /** The screen opened. */
    public static void begin(class_3222 player, class_1308 npc) {
        long tick = player.method_51469().method_8510();
        // Replaces any conversation this player already had, so the earlier NPC gets no release
        // window. The anchor is wherever the NPC stands now.
        OPEN.put(player.method_5667(), new Talk(npc, player, Attention.opened(tick, roll(npc)),
                new Anchor(npc.method_23317(), npc.method_23321())));
    }

    /** The screen closed. */
    public static void end(class_1657 player) {
        // With nothing open this does nothing. A repeated end restarts the release window from the
        // newer tick.
        Talk talk = OPEN.get(player.method_5667());
        if (talk != null) {
            long tick = player.method_37908().method_8510();
            // Replaced rather than changed: Talk is a record.
            OPEN.put(player.method_5667(),
                    new Talk(talk.npc(), talk.player(), talk.attention().closed(tick), talk.anchor()));
        }
    }

    /** Called on each interaction, so the watch survives a click. */
    public static void onInteract(class_1657 player) {
        Talk talk = OPEN.get(player.method_5667());
        if (talk != null) {
            long tick = player.method_37908().method_8510();
            OPEN.put(player.method_5667(),
                    new Talk(talk.npc(), talk.player(), talk.attention().onInteract(tick, roll(talk.npc())),
                            talk.anchor()));
        }
    }

    private static void tickAll() {
        // The only place entries are ever removed.
        for (Iterator<Map.Entry<UUID, Talk>> iterator = OPEN.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<UUID, Talk> entry = iterator.next();
            Talk talk = entry.getValue();
            long tick = talk.player().method_51469().method_8510();

            // The different-world check exists only here. forEachTalk still acts on such an entry
            // until this removes it.
            boolean gone = !talk.npc().method_5805()
                    || talk.player().method_31481()
                    // An NPC and a player in different worlds can't keep talking.
                    || talk.npc().method_37908() != talk.player().method_51469();
            if (gone || talk.attention().isFinished(tick)) {
                iterator.remove();
                continue;
            }

            // Attention is advanced before holding, so the hold sees this tick's glance state.
            Attention next = talk.attention().tick(tick, roll(talk.npc()));
            Anchor anchor = hold(talk.npc(), talk.player(), next, talk.anchor(), tick);
            // Written back only on change. Records compare by value, so unchanged state skips the
            // write.
            if (!next.equals(talk.attention()) || !anchor.equals(talk.anchor())) {
                entry.setValue(new Talk(talk.npc(), talk.player(), next, anchor));
            }
        }
    }

    /**
     * Holds an NPC for a spoken conversation and returns the anchor to keep.
     */
    private static Anchor hold(class_1308 npc, class_3222 player, Attention attention, Anchor anchor, long tick) {
        if (!attention.holdsGaze(tick)) {
            return anchor;
        }
        npc.method_5942().method_6340();
        npc.method_18868().method_18875(class_4140.field_18445);
        npc.method_18868().method_18875(class_4140.field_18449);
        // Horizontal motion is cancelled; only downward motion is kept, so the
        // NPC still falls.
        class_243 motion = npc.method_18798();
        npc.method_18800(0.0, Math.min(0.0, motion.field_1351), 0.0);
        npc.field_6007 = true;
        // During a glance, nothing here sets a look target or turns the head.
        if (attention.isLookingAtPlayer(tick)) {
            npc.method_18868().method_18878(class_4140.field_18446, new class_4102(player, true));
            npc.method_5988().method_6226(player, TURN_SPEED, TURN_SPEED);
        }
        // Runs whether or not the NPC is glancing.
        return standStill(npc, anchor);
    }

    /**
     * Puts a nudged NPC back on its anchor. A carried NPC gets a fresh anchor
     * where it now stands.
     */
    private static Anchor standStill(class_1308 npc, Anchor anchor) {
        // Carried is checked first: the anchor moves to the NPC and the NPC is not moved back.
        if (anchor.carriedFrom(npc.method_23317(), npc.method_23321())) {
            return new Anchor(npc.method_23317(), npc.method_23321());
        }
        if (anchor.strayedFrom(npc.method_23317(), npc.method_23321())) {
            // Only x and z are restored. The current height is kept, so a falling NPC keeps
            // falling.
            npc.method_5814(anchor.x(), npc.method_23318(), anchor.z());
        }
        return anchor;
    }

    private static double roll(class_1308 npc) {
        // Draws from the NPC's own random source, so each call advances it. tickAll draws once per
        // tick per conversation.
        return npc.method_59922().method_43058();
    }

    /** Conversations currently being held. */
    public static int openCount() {
        return OPEN.size();
    }

    /**
     * Whether this NPC is being spoken with right now.
     */
    public static boolean isTalking(class_1308 npc) {
        // A linear scan over every open conversation. Still true during a release window, and for
        // an entry tickAll has not yet removed.
        for (Talk talk : OPEN.values()) {
            if (talk.npc() == npc) {
                return true;
            }
        }
        return false;
    }
}

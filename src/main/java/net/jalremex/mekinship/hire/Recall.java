package net.jalremex.mekinship.hire;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.world.Fetch;
import net.minecraft.class_124;
import net.minecraft.class_1308;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4208;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps hired fighters with their hirer.
 *
 * <p>Every sweep notes where each serving fighter was last seen. A following fighter who has fallen
 * too far behind is brought to his hirer; one who cannot be found in the hirer's world is looked for
 * at his last noted position, which is loaded if needed, and brought from there.
 */
public final class Recall {

    /** Slack handed to the crew when a fresh position is noted. */
    private static final int NOTE_SLACK = 16;

    /** Fighters not found at their last noted position, so the hirer hears once when they catch up. */
    private static final Set<UUID> missing = new HashSet<>();

    /**
     * Starts at 0, so the first tick after start sweeps at once.
     */
    private static int untilSweep;

    private Recall() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(Recall::sweep);
    }

    private static void sweep(MinecraftServer server) {
        KinshipConfig config = KinshipConfig.get();
        int interval = config.recallIntervalTicks();
        if (interval <= 0) {
            return; // recall disabled
        }
        // With an interval of 20, every 20th tick sweeps. A changed interval only takes effect
        // after the next sweep resets the counter.
        if (--untilSweep > 0) {
            return;
        }
        untilSweep = interval;
        for (class_3222 player : server.method_3760().method_14571()) {
            gather(server, player, config);
        }
    }

    private static void gather(MinecraftServer server, class_3222 player, KinshipConfig config) {
        HiredCrew crew = Hire.crewOf(player);
        if (crew.members().isEmpty()) {
            return;
        }
        // Only server worlds are handled. Anything else leaves the crew untouched this sweep.
        if (!(player.method_51469() instanceof class_3218 here)) {
            return;
        }
        long now = here.method_8510();
        double reach = config.recallDistance();
        HiredCrew updated = crew;
        // Reads the crew as it was and builds the new one in updated. The seat index goes to
        // Landing, so it must stay the member's position.
        for (int seat = 0; seat < crew.members().size(); seat++) {
            HiredCrew.Member member = crew.members().get(seat);
            if (!member.serves(now)) {
                missing.remove(member.npc()); // no longer in service
                continue;
            }
            class_1308 fighter = find(here, member.npc());
            if (fighter != null) {
                // Found in the hirer's world: note where he stands. One who was missing has caught up.
                if (missing.remove(member.npc())) {
                    player.method_7353(class_2561.method_43469("mekinship.hire.caught_up", fighter.method_5476())
                            .method_27692(class_124.field_1080), false);
                }
                updated = updated.seen(member.npc(),
                        class_4208.method_19443(here.method_27983(), fighter.method_24515()), NOTE_SLACK);
                if (Stance.byName(member.stance()) == Stance.FOLLOW
                        && fighter.method_5858(player) > reach * reach) {
                    Landing.bring(here, fighter, player, seat);
                }
                continue;
            }
            if (Stance.byName(member.stance()) == Stance.FOLLOW) {
                // Not found here: go after him at his last noted position.
                updated = chase(server, player, here, member, seat, config, updated);
            }
        }
        // A reference comparison: it writes back only when some seen call returned a different
        // crew.
        if (updated != crew) {
            player.setAttached(Hire.CREW, updated);
        }
    }

    /**
     * Looks for a following fighter at his last noted position and brings him to his hirer.
     *
     * @return the crew, with a fresh position noted when he was brought
     */
    private static HiredCrew chase(MinecraftServer server, class_3222 player, class_3218 here,
                                   HiredCrew.Member member, int seat, KinshipConfig config, HiredCrew crew) {
        Optional<class_4208> note = member.lastSeen();
        if (note.isEmpty()) {
            return crew; // no position noted yet
        }
        class_4208 where = note.get();
        // True when the last noted position is in another world than the hirer's.
        boolean elsewhere = !where.comp_2207().equals(here.method_27983());
        if (elsewhere && !config.recallAcrossWorlds()) {
            return crew; // recall across worlds is off
        }
        class_3218 there = server.method_3847(where.comp_2207());
        // No such world on this server: the position cannot be followed.
        if (there == null) {
            return crew;
        }
        class_1308 fighter = find(there, member.npc());
        if (fighter == null) {
            // Not at his last noted position: mark him missing and wake that spot so he can be found.
            missing.add(member.npc());
            Fetch.wake(there, where.comp_2208());
            return crew;
        }
        if (!Landing.bring(here, fighter, player, seat)) {
            return crew;
        }
        // The remove must stay first: || would skip it if elsewhere came first, and he would stay
        // marked missing.
        if (missing.remove(member.npc()) || elsewhere) {
            // Only when he was missing or came from another world.
            player.method_7353(class_2561.method_43469("mekinship.hire.caught_up", fighter.method_5476())
                    .method_27692(class_124.field_1080), false);
        }
        return crew.seen(member.npc(), class_4208.method_19443(here.method_27983(), fighter.method_24515()), NOTE_SLACK);
    }

    private static class_1308 find(class_3218 world, UUID npc) {
        return Fetch.found(world, npc) instanceof class_1308 fighter ? fighter : null;
    }

    /**
     * Drops a fighter from the missing set, so no stale catch-up message is sent later.
     */
    public static void forget(UUID npc) {
        missing.remove(npc);
    }
}

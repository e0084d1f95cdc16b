package net.jalremex.mekinship.mount;

import java.util.Optional;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.jalremex.mekinship.MeKinshipMod;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.hire.Landing;
import net.jalremex.mekinship.world.Fetch;
import net.minecraft.class_11352;
import net.minecraft.class_11362;
import net.minecraft.class_11368;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1496;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_4208;
import net.minecraft.class_8942;
import net.minecraft.server.MinecraftServer;

/**
 * Bonding, watching and calling a player's mount; the bond lives on the player as a persistent
 * attachment.
 */
public final class Mounts {

    /** What we know of a player's mount, kept on the player. */
    public static final AttachmentType<MountBond> BOND = AttachmentRegistry.createPersistent(
            class_2960.method_60655("mekinship", "mount"), MountBond.CODEC);

    /** Inside this, a sighting is nothing new and the bond is never rewritten. */
    private static final int NOTE_SLACK = 16;

    /** The game's flute note, blown high. */
    private static final class_3414 WHISTLE = class_3414.method_47908(class_2960.method_60654("block.note_block.flute"));

    /** The room a raised horse needs. */
    private static final double HORSE_WIDTH = 1.4;
    private static final double HORSE_HEIGHT = 1.7;

    /** How often we look where the mounts are: cheap, but not every tick. */
    private static final int WATCH_INTERVAL = 100;
    /**
     * Starts at 0, so the first tick watches at once; after that one tick in 100.
     */
    private static int untilWatch;

    private Mounts() {}

    public static void register() {
        // When a bonded horse dies, mark every online owner's bond as fallen and
        // tell them.
        ServerLivingEntityEvents.AFTER_DEATH.register((slain, source) -> {
            // Only class_1496 deaths in a world with a server are handled.
            if (!(slain instanceof class_1496) || slain.method_37908().method_8503() == null) {
                return;
            }
            // Every online player is checked, since more than one may be bonded to the same
            // animal; offline players' bonds are not marked here.
            for (class_3222 player : slain.method_37908().method_8503().method_3760().method_14571()) {
                MountBond bond = player.getAttached(BOND);
                if (bond != null && bond.mount().equals(slain.method_5667())) {
                    // fell leaves an already fallen bond unchanged.
                    player.setAttached(BOND, bond.fell());
                    player.method_7353(class_2561.method_43469("mekinship.mount.fell",
                            slain.method_5476()).method_27692(class_124.field_1061), false);
                }
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(Mounts::watch);
    }

    /**
     * Keep the bond's memory of where our mounts stand.
     *
     * <p>A raise is made from the likeness recorded here, so it has to be taken
     * from the world while the animal is still in it. For each player whose bonded
     * mount is loaded in their world, the sighting is recorded, and only written
     * when the animal has really moved.
     */
    private static void watch(MinecraftServer server) {
        if (--untilWatch > 0) {
            return;
        }
        // The countdown is reset before the config check, so even with calling disabled the check
        // runs once per interval.
        untilWatch = WATCH_INTERVAL;
        if (!KinshipConfig.get().callableMounts()) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            MountBond bond = player.getAttached(BOND);
            // Fallen bonds are skipped, since seen would clear the fallen mark.
            if (bond == null || bond.fallen()
                    || !(player.method_51469() instanceof class_3218 here)) {
                continue;
            }
            if (!(Fetch.found(here, bond.mount()) instanceof class_1496 mount)) {
                continue;
            }
            // A likeness is taken on every scan, but seen keeps the old bond while the mount stays
            // within NOTE_SLACK.
            player.setAttached(BOND, bond.seen(
                    class_4208.method_19443(here.method_27983(), mount.method_24515()),
                    likeness(mount), NOTE_SLACK));
        }
    }

    /** Remember the mount we are sitting on from here on out. */
    public static void bond(class_3222 player) {
        if (!KinshipConfig.get().callableMounts()) {
            return;
        }
        if (!(player.method_5854() instanceof class_1496 mount)) {
            refuse(player, "mekinship.mount.nothing_to_bond");
            return;
        }
        // Refused when method_6727 holds and method_35057 is not this player; an owner who is
        // offline or elsewhere reads as null and is someone else too.
        if (mount.method_6727() && !player.equals(mount.method_35057())) {
            refuse(player, "mekinship.mount.not_yours");
            return;
        }

        // Bonding replaces any earlier bond, with no call cooldown pending.
        MountBond bond = MountBond.to(mount.method_5667());
        // The likeness is taken now, so a raise is possible even before the first watch.
        if (player.method_51469() instanceof class_3218 here) {
            bond = bond.seen(class_4208.method_19443(here.method_27983(), mount.method_24515()),
                    likeness(mount), NOTE_SLACK);
        }
        player.setAttached(BOND, bond);
        player.method_7353(class_2561.method_43469("mekinship.mount.bonded",
                mount.method_5476()).method_27692(class_124.field_1060), false);
    }

    /**
     * Call our mount in.
     *
     * <p>Three fates, judged by what the bond records: a fallen mount is raised
     * from what we saved; a living one loaded here is brought to hand; otherwise
     * it is looked for where it was last seen. The cooldown starts as soon as the
     * call is made, whatever comes of it.
     */
    public static void call(class_3222 player) {
        KinshipConfig config = KinshipConfig.get();
        if (!config.callableMounts()) {
            return;
        }
        MountBond bond = player.getAttached(BOND);
        if (bond == null) {
            refuse(player, "mekinship.mount.none");
            return;
        }
        if (!(player.method_51469() instanceof class_3218 here)) {
            return;
        }
        long now = here.method_8510();
        if (!bond.rested(now, config.mountCallCooldownTicks())) {
            player.method_7353(class_2561.method_43469("mekinship.mount.winded",
                    (bond.restLeft(now, config.mountCallCooldownTicks()) + 19) / 20)
                    .method_27692(class_124.field_1080), true);
            return;
        }

        // The cooldown is written before any outcome, so a refused or failed call still spends it.
        player.setAttached(BOND, bond.calledAt(now));
        whistle(player);

        // Fallen is checked first, since the dead mount's UUID will not be found.
        if (bond.fallen()) {
            raise(player, bond, here, config);
            return;
        }

        class_1297 found = Fetch.found(here, bond.mount());
        if (found instanceof class_1496 mount) {
            bring(player, mount, here);
        } else {
            chase(player, bond, here, config);
        }
    }

    /**
     * The horse is not loaded here: look for it where it was last seen, and wake
     * that spot if it is not there either.
     */
    private static void chase(class_3222 player, MountBond bond, class_3218 here,
                              KinshipConfig config) {
        Optional<class_4208> last = bond.lastSeen();
        if (last.isEmpty()) {
            refuse(player, "mekinship.mount.out_of_reach");
            return;
        }
        class_4208 place = last.get();
        // Compared by world key: the last sighting may lie in another world.
        boolean away = !place.comp_2207().equals(here.method_27983());
        if (away && !config.mountCallAcrossWorlds()) {
            refuse(player, "mekinship.mount.other_world");
            return;
        }

        // With no server, or no world for that key, the mount counts as out of reach.
        class_3218 world = player.method_5682() == null
                ? null
                : player.method_5682().method_3847(place.comp_2207());
        if (world == null) {
            refuse(player, "mekinship.mount.out_of_reach");
            return;
        }
        // A mount found in the other world is still brought to the player's current world.
        if (Fetch.found(world, bond.mount()) instanceof class_1496 mount) {
            bring(player, mount, here);
            return;
        }

        // Nothing is brought on this call; the player must call again once rested.
        Fetch.wake(world, place.comp_2208());
        player.method_7353(class_2561.method_43471("mekinship.mount.rousing")
                .method_27692(class_124.field_1080), true);
    }

    /** Fetch a live mount to us. */
    private static void bring(class_3222 player, class_1496 mount, class_3218 here) {
        mount.method_5772();
        // On failure the cooldown is already spent.
        if (!Landing.bring(here, mount, player, 0)) {
            refuse(player, "mekinship.mount.no_room");
            return;
        }
        player.method_7353(class_2561.method_43469("mekinship.mount.came",
                mount.method_5476()).method_27692(class_124.field_1060), true);
    }

    /** Raise the fallen mount again from its saved likeness, beside the player. */
    private static void raise(class_3222 player, MountBond bond, class_3218 here,
                              KinshipConfig config) {
        if (!config.mountReviveFallen()) {
            refuse(player, "mekinship.mount.fallen_for_good");
            return;
        }
        // This also guarantees saved is present for the get calls below.
        if (!bond.raisable()) {
            refuse(player, "mekinship.mount.out_of_reach");
            return;
        }
        // The arriving horse must have room to stand.
        class_2338 spot = Landing.spotFor(here, player, 0, HORSE_WIDTH, HORSE_HEIGHT);
        // A null spot means no room for a horse of HORSE_WIDTH by HORSE_HEIGHT near the player.
        if (spot == null) {
            refuse(player, "mekinship.mount.no_room");
            return;
        }

        // The call tick stays at now, the same tick call already wrote.
        class_1297 raised = raiseFrom(here, bond.saved().get(), spot);
        if (raised == null) {
            // The saved record could not be made into an entity.
            refuse(player, "mekinship.mount.out_of_reach");
            return;
        }

        // Fresh identity: the bond now points at the new mount, seen at its spot,
        // no longer fallen.
        player.setAttached(BOND, new MountBond(raised.method_5667(), bond.lastSeen(),
                bond.saved(), false, here.method_8510())
                .seen(class_4208.method_19443(here.method_27983(), spot), bond.saved().get(),
                        NOTE_SLACK)
                .raised());

        player.method_7353(class_2561.method_43469("mekinship.mount.raised",
                raised.method_5476()).method_27692(class_124.field_1060), false);
    }

    /**
     * Spawn a mount from the saved likeness at the given spot, or return null if
     * the record cannot be turned into an entity.
     */
    private static class_1297 raiseFrom(class_3218 world, class_2487 saved,
                                        class_2338 spot) {
        // Drop identity, position, motion and riders so the copy spawns as a new entity.
        class_2487 look = saved.method_10553();
        look.method_10551("UUID");
        look.method_10551("Pos");
        look.method_10551("Motion");
        look.method_10551("Passengers");

        // Problems reading the record go to the mod logger; the reporter is closed when the block
        // ends.
        try (class_8942.class_11340 reporter = new class_8942.class_11340(MeKinshipMod.LOGGER)) {
            class_11368 in = class_11352.method_71417(reporter, world.method_30349(), look);
            class_1297 mount = class_1299.method_17842(in, world,
                    class_3730.field_16462, horse -> {
                        // Placed at the block's centre on x and z, keeping the saved yaw and
                        // pitch.
                        horse.method_5808(spot.method_10263() + 0.5, spot.method_10264(),
                                spot.method_10260() + 0.5, horse.method_36454(),
                                horse.method_36455());
                        return horse;
                    });
            if (mount != null) {
                // Only a created entity is added; null goes back to raise, which refuses.
                world.method_8649(mount);
            }
            return mount;
        }
    }

    /** The animal's saved data, or an empty record if it would not save. */
    private static class_2487 likeness(class_1496 mount) {
        try (class_8942.class_11340 reporter = new class_8942.class_11340(MeKinshipMod.LOGGER)) {
            class_11362 out = class_11362.method_71459(reporter, mount.method_37908().method_30349());
            // An empty record is still stored as a saved likeness, and raisable counts it.
            return mount.method_5786(out) ? out.method_71475() : new class_2487();
        }
    }

    /** The whistle itself, to the player who blew it. */
    private static void whistle(class_3222 player) {
        player.method_17356(WHISTLE, class_3419.field_15248, 1.0F, 2.0F);
    }

    /**
     * Every refusal uses the same colour and passes true, as the brief call messages do.
     */
    private static void refuse(class_3222 player, String key) {
        player.method_7353(class_2561.method_43471(key)
                .method_27692(class_124.field_1061), true);
    }
}

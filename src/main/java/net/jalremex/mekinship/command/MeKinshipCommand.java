/*
 * Registers the /mekinship command tree through Fabric's registration callback and routes each
 * subcommand to a handler. The handlers read state from the hire, mount, config and bridge helpers
 * and report back in translated chat lines. Handlers tied to a player return 0 when method_44023
 * gives no player. Otherwise each handler's return value is the Brigadier result: rungs shown,
 * members listed, NPCs measured, or 1 and 0 for success and failure. The pack subcommands work on
 * the object returned by KinshipConfig.get(), and reload calls KinshipConfig.reload before the
 * table is listed again.
 */
package net.jalremex.mekinship.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.jalremex.mekinship.bridge.JalreMexBridge;
import net.jalremex.mekinship.bridge.NpcInfo;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.economy.CoinMath;
import net.jalremex.mekinship.hire.Hire;
import net.jalremex.mekinship.hire.HireTime;
import net.jalremex.mekinship.hire.HiredCrew;
import net.jalremex.mekinship.hire.Orders;
import net.jalremex.mekinship.hire.Prowess;
import net.jalremex.mekinship.mount.Mounts;
import net.jalremex.mekinship.trade.NpcWares;
import net.jalremex.mekinship.trade.Seeds;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

/**
 * The {@code /mekinship} commands. {@code prowess} measures every NPC
 * nearby; {@code stop}, {@code crew}, {@code bond} and {@code call} deal
 * with the player's crew and mount; {@code pack} and {@code reload} manage
 * the config.
 */
public final class MeKinshipCommand {

    /**
     * Amount passed to method_1014 to widen the player's bounding box for the prowess search.
     */
    private static final double REACH = 32.0;

    private MeKinshipCommand() {
    }

    /**
     * Calling this more than once registers the callback again, so build would add the tree once
     * per registration.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> build(dispatcher));
    }

    private static void build(CommandDispatcher<class_2168> dispatcher) {
        // Only prowess, pack and reload sit behind the method_9259(2) check. Brigadier enforces the
        // argument ranges (power 0 to 100000, rows 1 to 6) before any handler runs.
        dispatcher.register(class_2170.method_9247("mekinship")
                .then(class_2170.method_9247("prowess")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> prowess(context.getSource())))
                .then(class_2170.method_9247("crew")
                        .executes(context -> crew(context.getSource())))
                .then(class_2170.method_9247("stop")
                        .executes(context -> stop(context.getSource())))
                .then(class_2170.method_9247("bond")
                        .executes(context -> bondMount(context.getSource())))
                .then(class_2170.method_9247("call")
                        .executes(context -> callMount(context.getSource())))
                .then(class_2170.method_9247("pack")
                        .requires(source -> source.method_9259(2))
                        // /mekinship pack — the current power/pack table.
                        .executes(context -> showPack(context.getSource()))
                        // /mekinship pack set <power> <rows> — add or change a rung.
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("power",
                                                IntegerArgumentType.integer(0, 100_000))
                                        .then(class_2170.method_9244("rows",
                                                        IntegerArgumentType.integer(KinshipConfig.LEAST_ROWS, KinshipConfig.MOST_ROWS))
                                                .executes(context -> setPack(context.getSource(),
                                                        IntegerArgumentType.getInteger(context, "power"),
                                                        IntegerArgumentType.getInteger(context, "rows"))))))
                        // /mekinship pack remove <power> — drop a rung.
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("power", IntegerArgumentType.integer(0, 100_000))
                                        .executes(context -> removePack(context.getSource(),
                                                IntegerArgumentType.getInteger(context, "power")))))
                        // /mekinship pack reset — back to the default ladder.
                        .then(class_2170.method_9247("reset")
                                .executes(context -> resetPack(context.getSource()))))
                .then(class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(2))
                        // /mekinship reload — re-reads the config, no restart.
                        .executes(context -> reloadConfig(context.getSource()))));
    }

    /** Show the power/pack table. */
    private static int showPack(class_2168 source) {
        // The table is a NavigableMap, so forEach lists rungs in ascending power order.
        NavigableMap<Integer, Integer> table = KinshipConfig.get().packTable();
        source.method_9226(() -> class_2561.method_43471("mekinship.command.pack.header")
                .method_27692(class_124.field_1065), false);
        table.forEach((power, rows) -> {
            // Rows are clamped only for display; the stored value is untouched. The slot count is
            // held times 9, so 3 rows shows as 27 slots.
            int held = KinshipConfig.clampRows(rows);
            source.method_9226(() -> class_2561.method_43469("mekinship.command.pack.row",
                    power, held, held * 9), false);
        });
        source.method_9226(() -> class_2561.method_43471("mekinship.command.pack.note")
                .method_27692(class_124.field_1080), false);
        // An empty table prints only the header and note and returns 0.
        return table.size();
    }

    /** Add, or change, the rows for one rung of the ladder. */
    private static int setPack(class_2168 source, int power, int rows) {
        // Brigadier has already range-checked both values. The reply echoes the raw rows argument,
        // so rows 4 reports 36 slots.
        KinshipConfig.get().putPackThreshold(power, rows);
        source.method_9226(() -> class_2561.method_43469("mekinship.command.pack.set",
                power, rows, rows * 9), false);
        return 1;
    }

    /** Drop a rung. */
    private static int removePack(class_2168 source, int power) {
        // A false result from dropPackThreshold is reported as a missing rung, and the command
        // returns 0.
        if (!KinshipConfig.get().dropPackThreshold(power)) {
            source.method_9226(() -> class_2561.method_43469("mekinship.command.pack.missing", power)
                    .method_27692(class_124.field_1061), false);
            return 0;
        }
        source.method_9226(() -> class_2561.method_43469("mekinship.command.pack.removed", power), false);
        return 1;
    }

    /** Discard the tuning and return to the default ladder. */
    private static int resetPack(class_2168 source) {
        KinshipConfig.get().resetPack();
        source.method_9226(() -> class_2561.method_43471("mekinship.command.pack.reset"), false);
        return 1;
    }

    /** Re-read the config and show the resulting pack table. */
    private static int reloadConfig(class_2168 source) {
        // The reload runs before the listing, so showPack reads the values as loaded, and the
        // command result is their rung count.
        KinshipConfig.reload();
        source.method_9226(() -> class_2561.method_43471("mekinship.command.pack.reloaded"), false);
        return showPack(source);
    }

    /** Call off the crew members near the player. */
    private static int stop(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        // The result is whatever count Orders.stopNear returns.
        return Orders.stopNear(player);
    }

    /** Bond the player's mount. */
    private static int bondMount(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        // Once a player is present the command returns 1, whatever bond does.
        Mounts.bond(player);
        return 1;
    }

    /** Call the player's mount. */
    private static int callMount(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        Mounts.call(player);
        return 1;
    }

    /** The serving crew, named, with time left and whereabouts. */
    private static int crew(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        // This world time is the clock that both serves and remaining compare against.
        long now = player.method_51469().method_8510();
        HiredCrew crew = Hire.crewOf(player);
        List<HiredCrew.Member> serving = new ArrayList<>();
        // Members are filtered first, so the header count and the return value include only those
        // serving at this tick.
        for (HiredCrew.Member member : crew.members()) {
            if (member.serves(now)) serving.add(member);
        }
        if (serving.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("mekinship.crew.none")
                    .method_27692(class_124.field_1080), false);
            return 0;
        }
        source.method_9226(() -> class_2561.method_43469("mekinship.crew.header",
                serving.size(), HiredCrew.MAX).method_27692(class_124.field_1065), false);
        for (HiredCrew.Member member : serving) {
            class_2561 name = nameOf(player, member.npc());
            // Sworn members show no term instead of a countdown, and their endTick is not read.
            class_2561 left = member.sworn()
                    ? class_2561.method_43471("mekinship.hire.no_term").method_27692(class_124.field_1065)
                    : remaining(member.endTick(), now);
            class_2561 where = whereabouts(player, member);
            source.method_9226(() -> class_2561.method_43470(" - ").method_10852(name)
                    .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                    .method_10852(left)
                    .method_10852(where), false);
        }
        // The result counts serving members, not every member of the crew.
        return serving.size();
    }

    /** The NPC's name when it is loaded, otherwise an "away" marker. */
    private static class_2561 nameOf(class_3222 player, UUID npc) {
        // The lookup covers only the player's current world. If it finds nothing, or an entity
        // that is not an NpcEntity, the away marker is shown.
        class_1297 found = player.method_51469().method_66347(npc);
        if (found instanceof NpcEntity) {
            // A found NpcEntity that the bridge cannot read still gets the generic someone label.
            return JalreMexBridge.readNpc(found, player.method_51469())
                    .map(NpcInfo::npcName)
                    .orElse(class_2561.method_43471("mekinship.crew.someone"));
        }
        return class_2561.method_43471("mekinship.crew.away")
                .method_27692(class_124.field_1080);
    }

    /**
     * Where a member stands: the post and the distance from it when waiting
     * at a post, nothing otherwise.
     */
    private static class_2561 whereabouts(class_3222 player, HiredCrew.Member member) {
        // Empty text lets the caller append the result unconditionally for members who are not
        // waiting or have no post.
        if (!member.waits() || member.post().isEmpty()) return class_2561.method_43473();
        class_2338 post = member.post().get();
        // The root of method_19770's result is rounded to whole blocks; a value of 50 becomes 7.07
        // and then 7.
        int away = (int) Math.round(Math.sqrt(post.method_19770(player.method_19538())));
        // Any stance other than sit, compared case-insensitively, shows as holding, and so does a
        // null stance.
        String stance = "sit".equalsIgnoreCase(member.stance()) ? "mekinship.crew.resting"
                : "mekinship.crew.holding";
        return class_2561.method_43470(" ").method_10852(class_2561.method_43469(stance,
                post.method_10263(), post.method_10264(), post.method_10260(), away)
                .method_27692(class_124.field_1054));
    }

    /**
     * Time left in game days and hours, with the real time left in hours
     * and minutes beside it.
     */
    private static class_2561 remaining(long endTick, long now) {
        // Days and hours come from HireTime in game time, while the real-time part is built only
        // from the minute count.
        int days = HireTime.daysLeft(endTick, now);
        int hours = HireTime.hoursLeftWithinDay(endTick, now);
        int minutes = HireTime.realMinutesLeft(endTick, now);
        // 135 gives 2 whole hours and 15 spare minutes in the hours_minutes form, 120 gives the
        // hours form, and 45 gives the minutes form.
        int wholeHours = minutes / 60;
        int spareMinutes = minutes % 60;
        // With no whole hours the minutes form is used, so 0 minutes prints as minutes rather than
        // as 0 hours.
        class_2561 real = wholeHours <= 0
                ? class_2561.method_43469("mekinship.hire.minutes", spareMinutes)
                : spareMinutes == 0
                ? class_2561.method_43469("mekinship.hire.hours", wholeHours)
                : class_2561.method_43469("mekinship.hire.hours_minutes", wholeHours, spareMinutes);
        return class_2561.method_43469("mekinship.hire.left", days, hours, real)
                .method_27692(class_124.field_1068);
    }

    private static int prowess(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        // Every entity in the widened box except the player is scanned; entities that are not
        // class_1309 or that the bridge cannot read as NPCs are skipped.
        class_238 box = player.method_5829().method_1014(REACH);
        List<Measured> found = new ArrayList<>();
        for (class_1297 entity : player.method_51469().method_8335(player, box)) {
            if (!(entity instanceof class_1309 living)) continue;
            Optional<NpcInfo> maybeNpc = JalreMexBridge.readNpc(entity, player.method_51469());
            if (maybeNpc.isEmpty()) continue;
            NpcInfo npc = maybeNpc.get();
            Prowess prowess = Prowess.of(living);
            // The wage combines measured power, the NPC's prosperity from NpcWares and a seed
            // taken from the NPC's UUID.
            long wage = Prowess.wagePerDay(prowess.power(), NpcWares.prosperityOf(npc),
                    Seeds.forEntity(npc.npcUuid()));
            found.add(new Measured(npc, prowess, wage));
        }
        if (found.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("mekinship.command.prowess.none")
                    .method_27692(class_124.field_1080), false);
            return 0;
        }
        // Negating power sorts the strongest first, and ties keep scan order because List.sort is
        // stable.
        found.sort(Comparator.comparingDouble(m -> -m.prowess().power()));
        source.method_9226(() -> class_2561.method_43471("mekinship.command.prowess.header")
                .method_27692(class_124.field_1065), false);
        for (Measured m : found) {
            // Health is shown with no decimals and armour and damage with one. The ranged flag
            // sits between the two formatted halves as translated text, so it follows the reader's
            // language.
            String line = String.format("%s | %s | %.0f | %.1f | %.1f | ",
                    m.info().npcTypeId().method_12832(), m.info().rank(),
                    m.prowess().health(), m.prowess().armour(), m.prowess().damage());
            String tail = String.format(" | %.1f | %s", m.prowess().power(), coins(m.wage()));
            source.method_9226(() -> class_2561.method_43470(line)
                    .method_10852(class_2561.method_43471(m.prowess().ranged() ? "mekinship.command.yes"
                            : "mekinship.command.no"))
                    .method_10852(class_2561.method_43470(tail)), false);
        }
        // The result is the number of NPCs measured and listed.
        return found.size();
    }

    private static String coins(long copper) {
        // The g, s and c labels read index 0 as gold, 1 as silver and 2 as copper.
        int[] split = CoinMath.split(copper);
        return split[0] + "g " + split[1] + "s " + split[2] + "c";
    }

    /**
     * Pairs each NPC's bridge data with its measurements and wage, so sorting and printing need no
     * recomputation.
     */
    private record Measured(NpcInfo info, Prowess prowess, long wage) {
    }
}

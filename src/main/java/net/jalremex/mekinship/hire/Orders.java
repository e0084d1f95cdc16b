package net.jalremex.mekinship.hire;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.jalremex.mekinship.combat.Wilds;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.world.Fetch;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Telling hired fighters to stand down: the stop word in chat, and the truce it opens.
 *
 * When the stop word is enabled and said in chat, the speaker's fighters in earshot drop their
 * target and stay hushed for a while.
 */
public final class Orders {
    /**
     * This maps a fighter's UUID to the world time his hush ends. An entry is removed only when
     * hushed() finds that it has run out.
     */
    private static final Map<UUID, Long> HUSH = new ConcurrentHashMap<>();

    private Orders() {}

    public static void register() {
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            if (!KinshipConfig.get().stopWord()) return;
            // This runs only when the whole message is the stop word.
            if (StopWord.isStop(message.method_44862())) stopNear(sender);
        });
    }

    /**
     * Stands down {@code player}'s serving fighters within the configured hearing radius, and tells
     * him how many heard. Returns how many stood down.
     */
    public static int stopNear(class_3222 player) {
        // This only works in a server world; anywhere else nothing stands down and no message is
        // sent.
        if (!(player.method_51469() instanceof class_3218 world)) return 0;
        KinshipConfig config = KinshipConfig.get();
        double earshot = config.stopHearingBlocks();
        long now = world.method_8510();
        int heard = 0;
        for (HiredCrew.Member member : Hire.crewOf(player).members()) {
            // Only those still serving obey.
            if (!member.serves(now)) continue;
            class_1297 found = Fetch.found(world, member.npc());
            if (!(found instanceof class_1308 fighter) || !fighter.method_5805()) continue;
            // The check is squared against squared, so an earshot of 16 means a squared distance
            // of 256.
            if (fighter.method_5858(player) > earshot * earshot) continue; // out of earshot

            // Whether he was fighting a foe decides how long the hush lasts.
            class_1309 was = fighter.method_5968();
            // The target must be read before Aim.off, which drops it.
            boolean wasFoe = was != null && Wilds.isFoe(was, config.deniedFoes());
            Aim.off(fighter);
            // A new word replaces any earlier hush, so it counts from now.
            HUSH.put(fighter.method_5667(), now + Truce.hushTicks(
                    wasFoe, config.stopHushFoeTicks(), config.stopHushOtherTicks()));
            heard++;
        }
        class_2561 said = (heard == 0
                ? class_2561.method_43471("mekinship.message.nobody_near").method_27692(class_124.field_1080)
                : class_2561.method_43469("mekinship.message.stood_down", heard).method_27692(class_124.field_1054));
        player.method_7353(said, true);
        return heard;
    }

    /** Whether this one is still under the truce from his owner's word. */
    public static boolean hushed(class_1308 fighter) {
        Long until = HUSH.get(fighter.method_5667());
        if (until == null) return false;
        if (Truce.hushed(fighter.method_37908().method_8510(), until)) return true;
        HUSH.remove(fighter.method_5667()); // the truce has run out
        return false;
    }
}

package net.jalremex.mekinship.hire;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1308;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

/**
 * Gives hired NPCs their behaviours — following, fighting foes, eating from the pack, holding a post.
 * Attached on hire, and again when an NPC carrying the hired tag is loaded.
 */
public final class HireGoals {

    // Goal priorities; lower numbers run first.
    private static final int FOLLOW_PRIORITY = 5;
    /**
     * Runs ahead of every other goal in the goal selector.
     */
    private static final int EXPIRE_PRIORITY = 0;
    private static final int EAT_PRIORITY = 6;
    /**
     * Holding a post and sitting share the follow priority.
     */
    private static final int WAIT_PRIORITY = FOLLOW_PRIORITY;
    private static final int BEACON_PRIORITY = 7;
    private static final int FIGHT_PRIORITY = 2;
    private static final int FOES_PRIORITY = 4;
    private static final int HUSH_PRIORITY = 0;
    /**
     * Keyed by entity UUID. Cleared on unload so a reloaded NPC gets its goals again.
     */
    private static final Set<UUID> attached = ConcurrentHashMap.newKeySet();

    private HireGoals() {
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only NPCs carrying the hired tag get their goals back on load. Untagged NPCs keep
            // their default goals.
            if (entity instanceof NpcEntity npc && npc.method_5752().contains(HireService.HIRED_TAG)) {
                attach(npc);
            }
        });
        // Without this removal, attach() would skip an NPC that unloads and loads again, and it
        // would come back without hired goals.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> attached.remove(entity.method_5667()));

        // The fighter fell: drop it from the hirer's crew and tell the hirer.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            HireContract contract = Hire.contractOf(entity);
            // An NPC with no contract was not hired. With no server, the hirer cannot be looked
            // up.
            if (contract == null || entity.method_37908().method_8503() == null) {
                return;
            }
            // Runs before the hirer lookup, so it happens even when the hirer is offline.
            Recall.forget(entity.method_5667());
            class_3222 hirer = entity.method_37908().method_8503().method_3760().method_14602(contract.hirer());
            // An offline hirer's crew keeps the fallen member, because the crew is only edited
            // here while the hirer is online.
            if (hirer != null) {
                hirer.setAttached(Hire.CREW, Hire.crewOf(hirer).without(entity.method_5667()));
                hirer.method_7353(
                        class_2561.method_43469("mekinship.hire.fallen", entity.method_5476())
                                .method_27692(class_124.field_1061), false);
            }
        });
    }

    /** Give a fighter its hired behaviours. Safe to call twice. */
    public static void attach(class_1308 fighter) {
        // The set's add() returns false on a repeat, so a second call adds no duplicate goals.
        if (!attached.add(fighter.method_5667())) {
            return;
        }
        // Replace far-wandering with the hired behaviours.
        fighter.field_6201.method_35113(goal -> goal instanceof class_1394);
        fighter.field_6201.method_6277(FOLLOW_PRIORITY, new FollowHirerGoal(fighter));
        fighter.field_6201.method_6277(EXPIRE_PRIORITY, new ExpireContractGoal(fighter));
        fighter.field_6201.method_6277(EAT_PRIORITY, new EatFromPackGoal(fighter));
        fighter.field_6201.method_6277(WAIT_PRIORITY, new HoldPostGoal(fighter));
        fighter.field_6201.method_6277(WAIT_PRIORITY, new SitGoal(fighter));
        fighter.field_6201.method_6277(BEACON_PRIORITY, new WaitingBeaconGoal(fighter));
        fighter.field_6201.method_6277(BEACON_PRIORITY, new SpeakUpGoal(fighter));
        fighter.field_6185.method_6277(FIGHT_PRIORITY, new FightForHirerGoal(fighter));
        // Only the plain target goal is removed; its subclasses stay.
        fighter.field_6185.method_35113(goal -> goal.getClass() == class_1400.class);
        fighter.field_6185.method_6277(FOES_PRIORITY, new FightFoesGoal(fighter));
        // Priority 0 puts the truce ahead of every other target goal.
        fighter.field_6185.method_6277(HUSH_PRIORITY, new TruceGoal(fighter));
    }
}

package net.jalremex.mekinship.bridge;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import net.sevenstars.jalremex.resources.datas.factions.Faction;
import net.sevenstars.jalremex.resources.datas.factions.FactionLookup;
import net.sevenstars.jalremex.resources.datas.npc_types.NpcType;
import net.sevenstars.jalremex.resources.persistent_datas.PlayerDataService;

/**
 * The bridge to Middle-earth: reads its NPCs and factions and hands the rest of the mod
 * {@link NpcInfo} and {@link TradeAccess}.
 */
public final class JalreMexBridge {

    /** Why a player may or may not trade with an NPC. */
    public enum TradeAccess {
        /** Trade freely (neutral and friendly factions both). */
        ALLOWED,
        /** The player's faction is hostile to the NPC's — no trade. */
        HOSTILE,
        /** The player has no faction yet. */
        NO_FACTION,
        /** Not an NPC this mod serves; leave it to Middle-earth. */
        NOT_AN_NPC
    }

    private JalreMexBridge() {}

    /**
     * Read an NPC's identity from an entity. Empty if it isn't an NPC (or its type or faction
     * is missing) — the caller then passes, and Middle-earth handles the interaction as usual.
     */
    public static Optional<NpcInfo> readNpc(class_1297 entity, class_1937 world) {
        // Anything other than an NpcEntity is not this mod's to serve.
        if (!(entity instanceof NpcEntity npc)) return Optional.empty();

        NpcType data = npc.getNpcType();
        class_2960 factionId = npc.getFactionIdentifier();
        // Both are required: rank and name come from the type, and trade access from the faction.
        // Missing either makes the caller pass.
        if (data == null || factionId == null) return Optional.empty();

        // Rank is read from the type identifier, never from the display name, so renaming an NPC
        // cannot change its rank.
        return Optional.of(new NpcInfo(
                npc.method_5667(),
                factionId,
                factionNameOf(world, factionId),
                data.getRace(),
                NpcRanks.of(npc.getNpcTypeIdentifier()),
                npc.method_5797() != null ? npc.method_5797().method_27661() : class_2561.method_43471(data.getName()),
                npc.getNpcTypeIdentifier()
        ));
    }

    /**
     * Whether a living {@code NpcEntity} within {@code reach} belongs to a faction hostile
     * to this fighter's.
     */
    public static boolean hostileFactionNear(class_1308 fighter,
                                             class_238 reach) {
        // Only an NpcEntity fighter with a faction can have enemies here. Anything else answers
        // false.
        if (!(fighter instanceof NpcEntity self)) return false;
        class_2960 mine = self.getFactionIdentifier();
        if (mine == null) return false;
        // Any failure in the faction lookup or the entity scan counts as no enemy near, so callers
        // never see an exception.
        try {
            Faction faction = FactionLookup
                    .getFactionById(fighter.method_37908(), mine);
            if (faction == null) return false;
            for (NpcEntity other : fighter.method_37908().method_8390(
                    NpcEntity.class, reach, class_1309::method_5805)) {
                if (other == fighter) continue;
                class_2960 theirs = other.getFactionIdentifier();
                // Hostility is read one way only, from the fighter's faction toward the other's.
                // The first hostile NPC ends the scan.
                if (theirs != null && faction.isHostileToward(theirs)) return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether {@code player} may trade with {@code npc} — delegates to Middle-earth's own standing. */
    public static TradeAccess canTradeWith(class_1657 player, class_1937 world, NpcInfo npc) {
        if (npc == null) return TradeAccess.NOT_AN_NPC;
        try {
            // A player who has not finished onboarding gets the same refusal as one with no
            // faction.
            if (!PlayerDataService.playerPassedOnboarding(player)) return TradeAccess.NO_FACTION;
            // A null faction and any exception both map to NO_FACTION, never to HOSTILE. Hostility
            // is judged from the player's faction toward the NPC's.
            Faction playerFaction = PlayerDataService.getPlayerFaction(player, world);
            if (playerFaction == null) return TradeAccess.NO_FACTION;
            // Neutral and friendly both trade; only a faction hostile to the NPC's refuses.
            return playerFaction.isHostileToward(npc.factionId())
                    ? TradeAccess.HOSTILE : TradeAccess.ALLOWED;
        } catch (Exception e) {
            // Never throw out of an interaction callback — refuse instead.
            return TradeAccess.NO_FACTION;
        }
    }

    // ---- internals ---------------------------------------------------------------------

    /** A faction's display name, from this mod's own lang key for the faction's path. */
    private static class_2561 factionNameOf(class_1937 world, class_2960 factionId) {
        // Only the path is used, so a:gondor and b:gondor share the key mekinship.faction.gondor.
        // The world argument is not consulted.
        return class_2561.method_43471("mekinship.faction." + factionId.method_12832());
    }

}

package net.jalremex.mekinship.bridge;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.sevenstars.jalremex.resources.datas.common.NpcRank;

/**
 * What we care to know about an NPC — read through {@link JalreMexBridge}.
 * Immutable; built fresh per interaction.
 */
public record NpcInfo(
        /** The NPC entity's UUID. */
        UUID npcUuid,
        /** The NPC's faction identifier, straight from Middle-earth. */
        class_2960 factionId,
        /** Localised faction name. */
        class_2561 factionName,
        /** The race id of the NPC's type. */
        class_2960 raceId,
        /** Their rank, derived from the NPC type. */
        NpcRank rank,
        /** The NPC's custom name, else its type's translated name. */
        class_2561 npcName,
        /** The NPC-type identifier (path e.g. {@code dale.militia}). */
        class_2960 npcTypeId) {
}

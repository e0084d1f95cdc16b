// Stand-in for the other mod's NpcEntity, written for this project: an NPC of a type and faction
// that fights what it targets.
// Every type but a plain townsfolk one carries an iron sword and wears an iron chestplate.
package net.sevenstars.jalremex.entity.npcs;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1366;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.sevenstars.jalremex.resources.datas.npc_types.NpcType;

public class NpcEntity extends class_1308 {
    public static final class_1299<NpcEntity> TYPE = class_1299.register("middle-earth:npc", "NPC", 0.6F, 1.95F, null);
    private static final Set<String> TOWNSFOLK = Set.of("peasant", "civilian", "miner", "artisan", "worker", "gatherer");

    private final class_2960 typeId;
    private final class_2960 factionId;
    private final NpcType type;

    public NpcEntity(class_1937 world, class_2960 typeId, class_2960 factionId, class_2960 raceId) {
        super(TYPE, world);
        field_6201.method_6277(2, new class_1366(this, 1.2));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>());
        this.typeId = typeId;
        this.factionId = factionId;
        this.type = new NpcType("entity.middle-earth." + typeId.method_12832(), raceId);
        String tail = typeId.method_12832().substring(typeId.method_12832().lastIndexOf('.') + 1);
        if (!TOWNSFOLK.contains(tail)) {
            method_5673(class_1304.field_6173, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("iron_sword"))));
            method_5673(class_1304.field_6174, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("iron_chestplate"))));
        }
    }

    @Override
    protected class_1297 newBody(class_1937 to) {
        return new NpcEntity(to, typeId, factionId, type.getRace());
    }

    public NpcType getNpcType() {
        return type;
    }

    public class_2960 getNpcTypeIdentifier() {
        return typeId;
    }

    public class_2960 getFactionIdentifier() {
        return factionId;
    }

    /** Melee or ranged follows what is in the main hand; the stand-in has nothing to switch. */
    public void updateAttackType() {
    }
}

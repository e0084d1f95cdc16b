/*
 * Builds a small world for tests: a MinecraftServer, the class_3218 fetched from it with
 * MinecraftServer.OVERWORLD, and a class_3222 named Steve. The constructor calls method_5814(0,
 * 64, 0) on the player, adds it with method_8649, and appends it to the list from
 * method_3760().method_14571(). stack looks an id up in class_7923.field_41178 to build a
 * class_1799. give passes one to the player's inventory. npc builds an NpcEntity from type,
 * faction and race ids with method_5814(2, 64, 0).
 */
package net.jalremex.mekinship;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

/** A server with one player, and what the tests put in it. */
public final class Fixtures {
    /**
     * Field initializers run top to bottom: server exists before world is fetched from it, and
     * world exists before player is built in it. Reordering these lines would pass null.
     */
    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = server.method_3847(MinecraftServer.OVERWORLD);
    public final class_3222 player = new class_3222(world, "Steve");

    public Fixtures() {
        player.method_5814(0, 64, 0);
        world.method_8649(player);
        server.method_3760().method_14571().add(player);
    }

    public static class_1799 stack(String id, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), count);
    }

    public void give(String id, int count) {
        player.method_31548().method_7398(stack(id, count));
    }

    public NpcEntity npc(String type, String faction, String race) {
        NpcEntity npc = new NpcEntity(world, class_2960.method_60654(type), class_2960.method_60654(faction), class_2960.method_60654(race));
        npc.method_5814(2, 64, 0);
        world.method_8649(npc);
        return npc;
    }
}

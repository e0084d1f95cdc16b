// Stand-in for the game's MinecraftServer, written for this project: two flat worlds, the players,
// and the clock; a tick fires the loader API's tick events around every body's tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    public static final class_5321<class_1937> OVERWORLD = new class_5321<>(class_2960.method_60654("overworld"));
    public static final class_5321<class_1937> NETHER = new class_5321<>(class_2960.method_60654("the_nether"));

    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 players = new class_3324();
    private long time;

    public MinecraftServer() {
        worlds.put(OVERWORLD, new class_3218(this, OVERWORLD));
        worlds.put(NETHER, new class_3218(this, NETHER));
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public Iterable<class_3218> worlds() {
        return worlds.values();
    }

    public class_3324 method_3760() {
        return players;
    }

    public long time() {
        return time;
    }

    /** Runs the task now: the stand-in has one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        for (ServerTickEvents.StartTick listener : ServerTickEvents.START_SERVER_TICK.listeners()) listener.onStartTick(this);
        for (class_3218 world : worlds.values()) world.tick();
        time++;
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) listener.onEndTick(this);
    }
}

// Stand-in for the game's ServerWorld, written for this project.
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

/** A server world: adding a body fires ENTITY_LOAD, removing one ENTITY_UNLOAD. */
public class class_3218 extends class_1937 {
    private final class_3215 chunks = new class_3215();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key, false);
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        for (ServerEntityEvents.Load listener : ServerEntityEvents.ENTITY_LOAD.listeners()) listener.onLoad(entity, this);
        return true;
    }

    @Override
    public void remove(class_1297 entity) {
        if (!entities.contains(entity)) return;
        super.remove(entity);
        for (ServerEntityEvents.Unload listener : ServerEntityEvents.ENTITY_UNLOAD.listeners()) listener.onUnload(entity, this);
    }

    public class_5577 method_31592() {
        return this::method_66347;
    }

    public class_3215 method_14178() {
        return chunks;
    }

    /** One tick of every body in the world. */
    public void tick() {
        for (class_1297 e : entities()) if (!e.method_31481()) { e.field_6012++; e.tick(); }
    }
}

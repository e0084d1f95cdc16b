/*
 * Defines two client-to-server payloads that carry no data, and registers each one along with its
 * server receiver. Both payload types are registered in the play C2S registry before their
 * receivers. Each receiver hands its work to the server thread through execute, so Mounts.bond and
 * Mounts.call run on the main thread and not the network thread. The server acts only on which
 * player sent the payload.
 */
package net.jalremex.mekinship.mount;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The two calls a player can make of their bonded mount, sent from the client.
 */
public final class MountCalls {

    private MountCalls() {}

    public static void register() {
        PayloadTypeRegistry.playC2S().register(Bond.ID, Bond.CODEC);
        PayloadTypeRegistry.playC2S().register(Call.ID, Call.CODEC);

        // ctx.player() is the sender, so a client can only bond or call a mount for itself.
        ServerPlayNetworking.registerGlobalReceiver(Bond.ID,
                (payload, ctx) -> ctx.server().execute(() -> Mounts.bond(ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(Call.ID,
                (payload, ctx) -> ctx.server().execute(() -> Mounts.call(ctx.player())));
    }

    /** Sent to claim the mount the player is riding as theirs. */
    public record Bond() implements class_8710 {
        public static final class_8710.class_9154<Bond> ID =
                new class_8710.class_9154<>(class_2960.method_60655("mekinship", "bond_mount"));
        /**
         * method_56431 with one instance gives a codec that writes nothing and always decodes to
         * that same instance; this works because the record has no components.
         */
        public static final class_9139<class_9129, Bond> CODEC = class_9139.method_56431(new Bond());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            // The id links an incoming payload to the receiver registered under it.
            return ID;
        }
    }

    /** Sent to call the bonded mount. */
    public record Call() implements class_8710 {
        public static final class_8710.class_9154<Call> ID =
                new class_8710.class_9154<>(class_2960.method_60655("mekinship", "call_mount"));
        public static final class_9139<class_9129, Call> CODEC = class_9139.method_56431(new Call());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}

/*
 * Two key bindings, K for bond and R for call, turn presses into payloads sent to the server at
 * the end of each client tick. register() fills the static bindings that the tick handler reads,
 * so it must run before the first tick.
 */
package net.jalremex.mekinship.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.jalremex.mekinship.mount.MountCalls;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Клавиши: K (75) — привязать своего скакуна, R (82) — позвать его.
 * Посылают payload серверу.
 */
public final class MountKeys {

    private static class_304 bond;
    private static class_304 call;

    private MountKeys() {
    }

    public static void register() {
        bond = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mekinship.bond_mount", class_3675.class_307.field_1668, 75, "category.mekinship"));
        call = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mekinship.call_mount", class_3675.class_307.field_1668, 82, "category.mekinship"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) {
                return;
            }
            // Looping until no press is left means each press counted since the last tick sends
            // its own payload.
            while (bond.method_1436()) {
                ClientPlayNetworking.send(new MountCalls.Bond());
            }
            while (call.method_1436()) {
                ClientPlayNetworking.send(new MountCalls.Call());
            }
        });
    }
}

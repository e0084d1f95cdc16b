/*
 * Client start-up pairs the trade and pack screen types with the screens that draw them, then
 * registers the mount keys.
 */
package net.jalremex.mekinship.client;

import net.fabricmc.api.ClientModInitializer;
import net.jalremex.mekinship.client.screen.KinshipTradeScreen;
import net.jalremex.mekinship.client.screen.PackScreen;
import net.jalremex.mekinship.screen.ModScreens;
import net.minecraft.class_3929;

public class MeKinshipClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Each constructor reference takes the handler, the player inventory and the title, as
        // PackScreen's constructor does.
        class_3929.method_17542(ModScreens.TRADE, KinshipTradeScreen::new);
        class_3929.method_17542(ModScreens.PACK,  PackScreen::new);

        MountKeys.register();
    }
}

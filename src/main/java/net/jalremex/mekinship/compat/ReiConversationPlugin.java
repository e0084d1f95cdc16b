package net.jalremex.mekinship.compat;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.OverlayDecider;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;

import net.jalremex.mekinship.client.screen.KinshipTradeScreen;
import net.minecraft.class_1269;
import net.minecraft.class_437;

/**
 * REI (Roughly Enough Items) client plugin for Mekinship.
 *
 * Registers an {@link OverlayDecider} that hides REI's item-list overlay while a
 * {@link KinshipTradeScreen} is open, and passes on every other screen.
 */
public class ReiConversationPlugin implements REIClientPlugin {

    /**
     * Only the trade screen is affected; isHandingScreen declines every other class, and both
     * checks test KinshipTradeScreen the same way, subclasses included.
     */
    @Override
    public void registerScreens(ScreenRegistry registry) {
        registry.registerDecider(new OverlayDecider() {
            @Override
            public <R extends class_437> boolean isHandingScreen(Class<R> klass) {
                // Claim KinshipTradeScreens (and subclasses) for this decider.
                return KinshipTradeScreen.class.isAssignableFrom(klass);
            }

            @Override
            public <R extends class_437> class_1269 shouldScreenBeOverlaid(R screen) {
                // The trade screen gets no overlay; everything else is left to other deciders.
                return (screen instanceof KinshipTradeScreen)
                        ? class_1269.field_5814
                        : class_1269.field_5811;
            }

            // Fixed priority for this decider among those REI consults; it only matters for
            // classes isHandingScreen accepted.
            @Override
            public double getPriority() {
                return 100.0;
            }
        });
    }
}

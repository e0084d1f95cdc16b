// Stand-in for REI's REIClientPlugin, written for this project.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;

public interface REIClientPlugin {
    default void registerScreens(ScreenRegistry registry) {
    }
}

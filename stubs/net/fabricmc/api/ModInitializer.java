// Stand-in for the loader's ModInitializer, written for this project.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}

// Stand-in for the loader's ClientModInitializer, written for this project.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

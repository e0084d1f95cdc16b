// Stand-in for the game's DynamicRegistryManager, written for this project.
package net.minecraft;

public final class class_5455 {
    public static final class_5455 INSTANCE = new class_5455();

    private class_5455() {
    }
}

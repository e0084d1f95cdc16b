// Stand-in for the game's ClientPlayerInteractionManager, written for this project.
package net.minecraft;

/** Carries a menu button click to the server's copy of the menu. */
public class class_636 {
    private final class_3222 player;

    public class_636(class_3222 player) {
        this.player = player;
    }

    public void method_2900(int syncId, int buttonId) {
        class_1703 menu = player.field_7512;
        if (menu != null && menu.field_7763 == syncId && menu.method_7604(player, buttonId)) {
            menu.method_7623();
        }
    }
}

// Stand-in for the game's MinecraftClient, written for this project.
package net.minecraft;

/** The client: its player, the open screen, and the interaction manager that carries clicks to the server. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_1657 field_1724;
    public class_636 field_1761;
    public class_437 field_1755;
    private class_3222 serverPlayer;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Joins the client to the server's player: the one process plays both sides. */
    public void join(class_3222 player) {
        this.serverPlayer = player;
        this.field_1724 = player;
        this.field_1761 = new class_636(player);
    }

    public class_3222 serverPlayer() {
        return serverPlayer;
    }

    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        field_1755 = screen;
        if (old != null && screen == null) old.method_25432();
    }
}

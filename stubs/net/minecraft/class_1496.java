// Stand-in for the game's AbstractHorse, written for this project.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/** A rideable beast: tamed by a player, who is then its owner; it may wear a saddle and armour. */
public abstract class class_1496 extends class_1308 {
    private UUID owner;

    protected class_1496(class_1299<?> type, class_1937 world) {
        super(type, world);
        method_5996(class_5134.field_23716).setBaseValue(22.0);
        method_6033(method_6063());
    }

    public boolean method_6727() {
        return owner != null;
    }

    /** Tamed by this player. */
    public void tameBy(class_1657 player) {
        owner = player.method_5667();
    }

    /** The owner, when in the same world. */
    public class_1309 method_35057() {
        return owner == null ? null : method_37908().method_18470(owner);
    }

    @Override
    public boolean method_5786(class_11362 out) {
        if (!super.method_5786(out)) return false;
        if (owner != null) out.putString("Owner", owner.toString());
        for (class_1304 slot : new class_1304[] {class_1304.field_6174, class_1304.field_6166}) {
            class_1799 worn = method_6118(slot);
            if (!worn.method_7960()) out.putString("Gear." + slot, class_7923.field_41178.method_10221(worn.method_7909()).toString());
        }
        return true;
    }

    @Override
    protected void readData(class_11368 in) {
        super.readData(in);
        in.getString("Owner").map(UUID::fromString).ifPresent(o -> owner = o);
        for (class_1304 slot : new class_1304[] {class_1304.field_6174, class_1304.field_6166}) {
            Optional<String> worn = in.getString("Gear." + slot);
            worn.ifPresent(id -> method_5673(slot, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)))));
        }
    }
}

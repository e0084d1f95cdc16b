// Stand-in for the game's AbstractHorse, written for this project.
package net.minecraft;

import java.util.UUID;

/** A rideable beast: tamed by a player, who is then its owner; it may wear a saddle and armour. */
public abstract class class_1496 extends class_1308 {
    private UUID owner;
    /** The saddle and the armour it wears. */
    public class_1799 saddle = class_1799.field_8037, armour = class_1799.field_8037;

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
    protected void copyFrom(class_1297 old) {
        super.copyFrom(old);
        class_1496 horse = (class_1496) old;
        owner = horse.owner;
        saddle = horse.saddle;
        armour = horse.armour;
    }

    @Override
    public boolean method_5786(class_11362 out) {
        if (!super.method_5786(out)) return false;
        if (owner != null) out.putString("Owner", owner.toString());
        if (!saddle.method_7960()) out.putString("Saddle", class_7923.field_41178.method_10221(saddle.method_7909()).toString());
        if (!armour.method_7960()) out.putString("Armor", class_7923.field_41178.method_10221(armour.method_7909()).toString());
        return true;
    }

    @Override
    protected void readData(class_11368 in) {
        super.readData(in);
        in.getString("Owner").map(UUID::fromString).ifPresent(o -> owner = o);
        in.getString("Saddle").ifPresent(id -> saddle = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id))));
        in.getString("Armor").ifPresent(id -> armour = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id))));
    }
}

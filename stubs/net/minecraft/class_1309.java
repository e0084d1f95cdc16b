// Stand-in for the game's LivingEntity, written for this project: health, attributes with their
// modifiers, worn and held items, effects, and who hit whom. Damage asks the loader API's
// ALLOW_DAMAGE first; at no health the body dies, AFTER_DEATH fires and it leaves the world.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_6880<class_1294>, class_1293> effects = new HashMap<>();
    private final class_5819 random = new class_5819();
    private float health;
    private class_1309 attacker, attacking;
    /** Stamped with the body's own age, as in the game. */
    private int lastAttackedTime, lastAttackTime;
    public int field_6008;
    public float field_6253;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        health = (float) method_45325(class_5134.field_23716);
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a.value().base()));
    }

    /** The attribute with its own modifiers and those of the items worn and held. */
    public double method_45325(class_6880<class_1320> attribute) {
        double value = method_5996(attribute).method_6194();
        for (Map.Entry<class_1304, class_1799> worn : equipment.entrySet()) {
            class_9285 modifiers = worn.getValue().method_58694(class_9334.field_49636);
            if (modifiers == null) continue;
            for (class_9285.class_9287 entry : modifiers.comp_2393()) {
                // Each item modifier's amount is added straight on, whatever its operation; the
                // game instead applies the multiplying operations as multipliers.
                if (entry.comp_2395() == attribute && entry.slot() == worn.getKey()) value += entry.modifier().comp_2449();
            }
        }
        return value;
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(health, method_6063()));
    }

    public float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    public void method_6025(float amount) {
        if (health > 0) method_6033(health + amount);
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /**
     * This stub always accepts the effect and replaces any of the same kind, whereas the game may
     * refuse an effect or merge it with the one already held.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean method_6059(class_6880<class_1294> effect) {
        return effects.containsKey(effect);
    }

    public Map<class_6880<class_1294>, class_1293> effects() {
        return effects;
    }

    public class_5819 method_59922() {
        return random;
    }

    public class_1309 method_6065() {
        return attacker;
    }

    public void method_6015(class_1309 attacker) {
        this.attacker = attacker;
        this.lastAttackedTime = field_6012;
    }

    public int method_6117() {
        return lastAttackedTime;
    }

    public class_1309 method_6052() {
        return attacking;
    }

    public int method_6083() {
        return lastAttackTime;
    }

    /** Whether nothing solid stands between the eyes; the flat world hides nothing above ground. */
    public boolean method_6057(class_1297 other) {
        return other.method_37908() == method_37908();
    }

    /** One blow: refused by any ALLOW_DAMAGE listener, else it takes health and may kill. */
    public boolean damage(class_3218 world, class_1282 source, float amount) {
        if (!method_5805() || health <= 0) return false;
        for (ServerLivingEntityEvents.AllowDamage listener : ServerLivingEntityEvents.ALLOW_DAMAGE.listeners()) {
            if (!listener.allowDamage(this, source, amount)) return false;
        }
        if (source.method_5529() instanceof class_1309 blame) {
            method_6015(blame);
            blame.attacking = this;
            blame.lastAttackTime = blame.field_6012;
        }
        // The full amount comes off health. Unlike the game, nothing lessens or blocks it: no
        // armour, no resistance and no invulnerability ticks after a hit.
        method_6033(health - amount);
        if (health <= 0) {
            for (ServerLivingEntityEvents.AfterDeath listener : ServerLivingEntityEvents.AFTER_DEATH.listeners()) {
                listener.afterDeath(this, source);
            }
            method_31472();
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            class_1293 effect = it.next();
            if (effect.effect() == class_1294.field_5924 && effect.ticksLeft() % Math.max(1, 50 >> effect.amplifier()) == 0) {
                method_6025(1.0F);
            }
            if (!effect.tickDown()) it.remove();
        }
    }

    @Override
    protected void copyFrom(class_1297 old) {
        super.copyFrom(old);
        class_1309 living = (class_1309) old;
        attributes.putAll(living.attributes);
        equipment.clear();
        equipment.putAll(living.equipment);
        effects.putAll(living.effects);
        health = living.health;
    }

    @Override
    public boolean method_5786(class_11362 out) {
        if (!super.method_5786(out)) return false;
        out.putFloat("Health", health);
        return true;
    }

    @Override
    protected void readData(class_11368 in) {
        super.readData(in);
        in.getFloat("Health").ifPresent(this::method_6033);
    }
}

package net.jalremex.mekinship.hire;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

/**
 * The kit of an NPC — armour, weapon, bow and shield, as live slots.
 *
 * <p>Slot order matters to {@link PackScreenHandler}: 0–3 the armour, then weapon, bow and shield.
 * Changes write straight through to the NPC's equipment.
 */
public final class PackGear {
    public static final int SIZE = 7;
    public static final int WEAPON = 4, BOW = 5, SHIELD = 6;

    /**
     * These are in the order of pack slots 0–3, which the screen shows as helmet, chestplate,
     * leggings and boots.
     */
    private static final class_1304[] ARMOUR = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    private PackGear() {}

    /** A live inventory mirroring {@code fighter}'s kit; edits apply to him as they happen. */
    public static class_1277 open(class_1308 fighter) {
        // This must run before the hands are read, so that a fighter who only holds something in
        // his mainhand shows it in the weapon or bow slot.
        importHands(fighter);
        class_1277 gear = new class_1277(SIZE);
        for (int i = 0; i < ARMOUR.length; i++) {
            gear.method_5447(i, fighter.method_6118(ARMOUR[i]).method_7972());
        }
        List<class_1799> hands = HirelingPack.handsOf(fighter);
        gear.method_5447(WEAPON, hands.get(0).method_7972());
        gear.method_5447(BOW, hands.get(1).method_7972());
        gear.method_5447(SHIELD, fighter.method_6118(class_1304.field_6171).method_7972());
        // Every change re-applies every slot through apply().
        gear.method_5489(changed -> apply(fighter, changed));
        return gear;
    }

    /**
     * When no hands are saved yet, takes them from what he holds in his mainhand: a bow goes to the
     * bow hand, anything else to the weapon hand.
     */
    private static void importHands(class_1308 fighter) {
        List<class_1799> hands = HirelingPack.handsOf(fighter);
        // Once either hand is saved, his mainhand is not looked at again.
        if (!hands.get(0).method_7960() || !hands.get(1).method_7960()) return;
        class_1799 held = fighter.method_6118(class_1304.field_6173);
        if (held.method_7960()) return;
        boolean bow = held.method_7909() instanceof class_1811;
        HirelingPack.saveHands(fighter, bow ? class_1799.field_8037 : held.method_7972(), bow ? held.method_7972() : class_1799.field_8037);
        // The mainhand only mirrors the saved hands, so it gets 0 here, while worn slots get 1 in
        // wear().
        fighter.method_5946(class_1304.field_6173, 0F);
    }

    /** Writes the slots back onto him. */
    private static void apply(class_1308 fighter, class_1263 gear) {
        for (int i = 0; i < ARMOUR.length; i++) {
            wear(fighter, ARMOUR[i], gear.method_5438(i));
        }
        wear(fighter, class_1304.field_6171, gear.method_5438(SHIELD));
        // The mainhand shows the weapon, or the bow when there is no weapon.
        HirelingPack.saveHands(fighter, gear.method_5438(WEAPON), gear.method_5438(BOW));
        // The bow shows only while the weapon slot is empty.
        class_1799 mirror = gear.method_5438(WEAPON).method_7960() ? gear.method_5438(BOW) : gear.method_5438(WEAPON);
        fighter.method_5673(class_1304.field_6173, mirror.method_7972());
        fighter.method_5946(class_1304.field_6173, 0F);
        // His attack type is refreshed after the mainhand changes.
        if (fighter instanceof NpcEntity npc) npc.updateAttackType();
    }

    // Every change re-applies all slots, so only swap what actually differs.
    private static void wear(class_1308 fighter, class_1304 slot, class_1799 wanted) {
        if (class_1799.method_7973(wanted, fighter.method_6118(slot))) return;
        fighter.method_5673(slot, wanted.method_7972());
        fighter.method_5946(slot, 1F);
    }
}

package net.jalremex.mekinship.hire;

import java.util.function.Predicate;

import net.jalremex.mekinship.screen.ModScreens;
import net.jalremex.mekinship.screen.PackLayout;
import net.jalremex.mekinship.talk.Conversations;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * A fighter's pack: a row of kit slots (armour, then weapon, bow and shield), his storage rows, and
 * the player's own inventory below.
 *
 * <p>The client constructor builds empty inventories sized to the layout; the server one is given
 * the fighter's own.
 */
public class PackScreenHandler extends class_1703 {
    /**
     * Eight blocks, squared.
     */
    private static final double REACH_SQUARED = 64.0;

    public static final int WIDTH = 176;
    private static final int MARGIN = 8, GEAR_Y = 20, STORAGE_Y = 46;
    private static final int WEAPON_X = 98;

    private final class_1308 fighter;
    private final int rows;

    /** Client side: empty inventories sized to the layout the server sent. */
    public PackScreenHandler(int syncId, class_1661 inventory, PackLayout layout) {
        // The slot counts must match the server's, or the slot indices would not line up.
        this(syncId, inventory, null, new class_1277(layout.rows() * 9), new class_1277(PackGear.SIZE),
                layout.rows());
    }

    public PackScreenHandler(int syncId, class_1661 inventory, class_1308 fighter,
                             class_1277 storage, class_1277 gear, int rows) {
        super(ModScreens.PACK, syncId);
        this.fighter = fighter;
        this.rows = rows;

        // The kit slots are added first, so handler slots 0–6 are the kit, in PackGear's index
        // order; method_7601 relies on this.
        method_7621(new GearSlot(gear, 0, MARGIN, GEAR_Y, PackSlots.armour(class_1304.field_6169), "container/slot/helmet"));
        method_7621(new GearSlot(gear, 1, MARGIN + 18, GEAR_Y, PackSlots.armour(class_1304.field_6174), "container/slot/chestplate"));
        method_7621(new GearSlot(gear, 2, MARGIN + 18 * 2, GEAR_Y, PackSlots.armour(class_1304.field_6172), "container/slot/leggings"));
        method_7621(new GearSlot(gear, 3, MARGIN + 18 * 3, GEAR_Y, PackSlots.armour(class_1304.field_6166), "container/slot/boots"));
        method_7621(new GearSlot(gear, PackGear.WEAPON, WEAPON_X, GEAR_Y, PackSlots.weapon(), "container/slot/sword"));
        method_7621(new GearSlot(gear, PackGear.BOW, WEAPON_X + 18, GEAR_Y, PackSlots.bow(), "mekinship:container/slot/bow"));
        method_7621(new GearSlot(gear, PackGear.SHIELD, WEAPON_X + 18 * 2, GEAR_Y, PackSlots.shield(), "container/slot/shield"));

        // The storage slots follow, at handler indices 7 to 7 + rows × 9 − 1.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) method_7621(new class_1735(storage, col + row * 9, MARGIN + col * 18, STORAGE_Y + row * 18));
        }

        int playerTop = playerTopFor(rows);
        // Player inventory indices 9–35 are the main rows; the hotbar, 0–8, comes last. That makes
        // 36 slots after storage.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++)
                method_7621(new class_1735(inventory, col + row * 9 + 9, MARGIN + col * 18, playerTop + row * 18));
        }
        // 58 below the top: three rows of 18 (54) plus a 4-pixel gap.
        for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, col, MARGIN + col * 18, playerTop + 58));
    }

    /** How many rows of his own storage the pack gives him. */
    public int rows() {
        return rows;
    }

    /** The storage this screen shows, when it is the server's screen on {@code fighter}'s pack; else null. */
    class_1277 storageOf(class_1308 fighter) {
        return fighter == this.fighter ? (class_1277) field_7761.get(PackGear.SIZE).field_7871 : null;
    }

    /** Where the player's own inventory starts, for a storage grid of {@code rows} rows. */
    public static int playerTopFor(int rows) {
        // For example, 2 rows give 46 + 36 + 13 = 95.
        return STORAGE_Y + rows * 18 + 13;
    }

    /** The height of the whole pack for {@code rows} rows. */
    public static int heightFor(int rows) {
        // For example, 2 rows give 95 + 58 + 18 + 8 = 179.
        return playerTopFor(rows) + 58 + 18 + 8;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        if (fighter == null) return true; // client side: the server decides
        return fighter.method_5805() && player.method_5858(fighter) <= REACH_SQUARED;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (slot == null || !slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();

        // With 3 rows, the kit is 0–6, storage is 7–33 and the player's inventory is 34–69.
        int gearEnd = PackGear.SIZE, storageEnd = gearEnd + rows * 9, playerEnd = storageEnd + 36;
        if (index < storageEnd) {
            // Kit and storage go only to the player's inventory. An empty return means nothing
            // moved.
            if (!method_7616(stack, storageEnd, playerEnd, true)) return class_1799.field_8037;
        } else {
            // From the player's side: kit slots first, which only take what fits them, then storage.
            if (!method_7616(stack, 0, gearEnd, false) && !method_7616(stack, gearEnd, storageEnd, false)) {
                return class_1799.field_8037;
            }
        }

        // An emptied slot is cleared outright; otherwise the slot is marked as changed.
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Only the server ends the talk, and only for a pack that belongs to a fighter.
        if (fighter != null && !player.method_37908().field_9236) Conversations.end(player);
    }

    /** A kit slot: takes one fitting item and shows a ghost sprite while empty. */
    private static class GearSlot extends class_1735 {
        private final Predicate<class_1799> fits;
        private final class_2960 ghost;

        GearSlot(class_1263 inventory, int index, int x, int y, Predicate<class_1799> fits, String ghost) {
            super(inventory, index, x, y);
            this.fits = fits;
            // Ids without a namespace resolve to the game's own; the bow sprite names this mod's.
            this.ghost = class_2960.method_60654(ghost);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return fits.test(stack);
        }

        @Override
        public int method_7675() {
            return 1; // one piece per slot
        }

        @Override
        public class_2960 method_7679() {
            return ghost;
        }
    }
}

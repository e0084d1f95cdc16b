package net.jalremex.mekinship.hire;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.screen.PackLayout;
import net.jalremex.mekinship.talk.Conversations;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1277;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

/**
 * The pack a hired fighter carries: storage rows sized to its prowess, plus a weapon and a bow
 * kept in its hands. Everything in it drops where the fighter dies.
 */
public final class HirelingPack {

    /**
     * The stacks list may be shorter than rows × 9. Missing slots read as empty.
     */
    public record PackData(int rows, List<class_1799> stacks, List<class_1799> hands) {
        /** {@code hands} holds the weapon then the bow; it defaults to two empty stacks when absent. */
        public static final Codec<PackData> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("rows").forGetter(PackData::rows),
                class_1799.field_49266.listOf().fieldOf("stacks").forGetter(PackData::stacks),
                class_1799.field_49266.listOf().optionalFieldOf("hands",
                        List.of(class_1799.field_8037, class_1799.field_8037)).forGetter(PackData::hands)
        ).apply(i, PackData::new));
    }

    public static final AttachmentType<PackData> PACK = AttachmentRegistry.createPersistent(
            class_2960.method_60655("mekinship", "pack"), PackData.CODEC);

    private HirelingPack() {
    }

    public static void register() {
        // A fighter's pack drops where it dies.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Fighters without a pack drop nothing.
            if (entity instanceof class_1308 fighter && fighter.getAttached(PACK) != null) {
                dropAll(fighter);
            }
        });
    }

    /** True when the pack's storage holds nothing (for {@link HireService}'s settle check).
     * The hands are not counted. */
    public static boolean isEmpty(class_1308 fighter) {
        PackData data = fighter.getAttached(PACK);
        // No pack counts as empty, so dismissal releases the fighter at once.
        if (data == null) {
            return true;
        }
        for (class_1799 stack : data.stacks()) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    /** Open a fighter's pack for the player, sized to the fighter's prowess. */
    public static void open(class_1308 fighter, class_3222 player) {
        // The refit is stored before the screen opens, so the screen's row count matches the saved
        // pack.
        PackData data = refitted(packOf(fighter),
                KinshipConfig.get().packRowsFor(Prowess.of(fighter).power()));
        fighter.setAttached(PACK, data);
        // The storage works on copies. Edits reach the pack only through the inventory listener.
        class_1277 storage = inventoryOf(fighter, data);
        class_1277 gear = PackGear.open(fighter);
        player.method_17355(new Opening(fighter, storage, gear, data.rows()));
        Conversations.begin(player, fighter);
    }

    /** Screen factory for a pack: the storage rows plus the gear slots. */
    private record Opening(class_1308 fighter, class_1277 storage, class_1277 gear, int rows)
            implements ExtendedScreenHandlerFactory<PackLayout> {
        @Override
        public class_2561 method_5476() {
            return class_2561.method_43469("mekinship.pack.title", fighter.method_5476());
        }

        @Override
        public PackLayout getScreenOpeningData(class_3222 player) {
            return new PackLayout(rows);
        }

        @Override
        public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
            return new PackScreenHandler(syncId, inventory, fighter, storage, gear, rows);
        }
    }

    /** Does the pack hold any food? */
    public static boolean hasMeal(class_1308 fighter) {
        PackData data = fighter.getAttached(PACK);
        if (data == null) return false;
        for (class_1799 stack : data.stacks()) {
            // Any stack with a food component counts, whatever its heal value.
            if (!stack.method_7960() && stack.method_57826(class_9334.field_50075)) return true;
        }
        return false;
    }

    /**
     * Take the food that best fits the missing health out of the pack, as chosen by
     * {@link Rations#bestFit}, consuming one item. Returns its food component, or null if nothing fits.
     */
    public static class_4174 takeMeal(class_1308 fighter, double missingHealth) {
        PackData data = fighter.getAttached(PACK);
        if (data == null) return null;
        class_1277 inv = inventoryOf(fighter, data);
        // Slots without food are worth 0.
        int[] worth = new int[inv.method_5439()];
        for (int i = 0; i < inv.method_5439(); i++) {
            class_4174 f = inv.method_5438(i).method_58694(class_9334.field_50075);
            worth[i] = f == null ? 0 : Rations.healPoints(f.comp_2491(), f.comp_2492());
        }
        int idx = Rations.bestFit(worth, missingHealth);
        // A negative index means nothing fits.
        if (idx < 0) return null;
        // The food component is read before the item is removed.
        class_4174 f = inv.method_5438(idx).method_58694(class_9334.field_50075);
        inv.method_5434(idx, 1); // the inventory listener saves the change
        return f;
    }

    /**
     * Drop everything in the pack, hands included, where the fighter stands, and clear the pack.
     */
    public static void dropAll(class_1308 fighter) {
        PackData data = fighter.getAttached(PACK);
        if (data == null) {
            return;
        }
        spill(fighter, data.stacks());
        spill(fighter, data.hands()); // the hands empty to the same ground the storage does
        // The whole attachment is then removed, so the next read builds a fresh default pack.
        fighter.removeAttached(PACK);
    }

    /** Spill only the storage; the hands stay in the pack. */
    public static void dropStorage(class_1308 fighter) {
        PackData data = fighter.getAttached(PACK);
        if (data == null) {
            return;
        }
        spill(fighter, data.stacks());
        // A storage the hirer still has open is emptied too, so it cannot write the spilled back.
        inventoryOf(fighter, data).method_5448();
        // Rows and hands are kept. The empty list reads as all slots empty.
        fighter.setAttached(PACK, new PackData(data.rows(), List.of(), data.hands()));
    }

    private static void spill(class_1308 fighter, List<class_1799> stacks) {
        for (class_1799 stack : stacks) {
            if (!stack.method_7960()) {
                // Copies are spawned half a block above the fighter's position.
                class_1264.method_5449(fighter.method_37908(),
                        fighter.method_23317(), fighter.method_23318() + 0.5, fighter.method_23321(),
                        stack.method_7972());
            }
        }
    }

    /**
     * The hands. Reads as the stored pair once it exists, the empty pair before — so every
     * caller can treat "no hands stored yet" and "nothing equipped" as the same thing.
     */
    static List<class_1799> handsOf(class_1308 fighter) {
        PackData data = fighter.getAttached(PACK);
        // A stored list with fewer than two entries is treated as the empty pair.
        if (data == null || data.hands().size() < 2) {
            return List.of(class_1799.field_8037, class_1799.field_8037);
        }
        return data.hands();
    }

    /** Store a new hand pair on the pack. The stacks are copied. */
    static void saveHands(class_1308 fighter, class_1799 weapon, class_1799 bow) {
        // With no pack yet, a default one is built and then stored here.
        PackData data = packOf(fighter);
        fighter.setAttached(PACK, new PackData(data.rows(), data.stacks(),
                List.of(weapon.method_7972(), bow.method_7972())));
    }

    // ---- slot math, sized to the fighter ----

    /**
     * The pack resized toward {@code wantedRows} as far as {@link KinshipConfig#fittedRows} allows,
     * cutting any stacks past the new end.
     */
    static PackData refitted(PackData data, int wantedRows) {
        int fitted = KinshipConfig.fittedRows(data.rows(), wantedRows, lastFilled(data.stacks()));
        if (fitted == data.rows()) {
            return data;
        }
        // Stacks are cut only when the list runs past the new end. For example, 27 stacks refitted
        // to 2 rows keep the first 18.
        List<class_1799> kept = data.stacks().size() <= fitted * 9
                ? data.stacks()
                : List.copyOf(data.stacks().subList(0, fitted * 9));
        return new PackData(fitted, kept, data.hands());
    }

    private static int lastFilled(List<class_1799> stacks) {
        for (int i = stacks.size() - 1; i >= 0; i--) {
            if (!stacks.get(i).method_7960()) return i;
        }
        // -1 means every slot is empty.
        return -1;
    }

    private static PackData packOf(class_1308 fighter) {
        PackData data = fighter.getAttached(PACK);
        // The default pack is not attached here; callers store it if they need it.
        return data != null ? data
                : new PackData(KinshipConfig.get().packRowsFor(Prowess.of(fighter).power()),
                        List.of(), List.of(class_1799.field_8037, class_1799.field_8037));
    }

    private static class_1277 inventoryOf(class_1308 fighter, PackData data) {
        // While the hirer has the pack open, the screen's storage is the pack: a meal is taken from
        // it, so the screen never writes back a stale copy.
        for (class_3222 viewer : fighter.method_37908().method_8503().method_3760().method_14571()) {
            if (viewer.field_7512 instanceof PackScreenHandler shown && shown.storageOf(fighter) != null) {
                return shown.storageOf(fighter);
            }
        }
        // Stacks beyond rows × 9 are not loaded.
        class_1277 inv = new class_1277(data.rows() * 9);
        List<class_1799> stacks = data.stacks();
        for (int i = 0; i < inv.method_5439() && i < stacks.size(); i++) {
            inv.method_5447(i, stacks.get(i).method_7972());
        }
        // The listener is added after the copy-in, so filling does not write the pack back.
        inv.method_5489(changed -> save(fighter, changed));
        return inv;
    }

    private static void save(class_1308 fighter, class_1263 inv) {
        // Rows and hands come from the stored pack. The saved stacks list is always rows × 9 long.
        PackData data = packOf(fighter); // keep the hands — storage must not touch them
        List<class_1799> stacks = new ArrayList<>(inv.method_5439());
        for (int i = 0; i < inv.method_5439(); i++) {
            stacks.add(inv.method_5438(i).method_7972());
        }
        fighter.setAttached(PACK, new PackData(data.rows(), List.copyOf(stacks), data.hands()));
    }
}

package net.jalremex.mekinship.hire;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * The registry of the hiring layer: the {@link AttachmentType}s that carry a
 * contract with its hirer, the crew on his back and the bond on an individual —
 * persisted.
 *
 * <p>What hiring <em>means</em> is not decided here but by the code that reads
 * the attachments.
 */
public final class Hire {

    private Hire() {}

    /**
     * The ids are what saved entities are read by; renaming one leaves the old data unread.
     */
    public static final AttachmentType<HireContract> CONTRACT = AttachmentRegistry.createPersistent(
        class_2960.method_60655("mekinship", "contract"), HireContract.CODEC);

    public static final AttachmentType<HiredCrew> CREW = AttachmentRegistry.createPersistent(
        class_2960.method_60655("mekinship", "crew"), HiredCrew.CODEC);

    public static final AttachmentType<Bond.BondData> BOND = AttachmentRegistry.createPersistent(
        class_2960.method_60655("mekinship", "bond"), Bond.BondData.CODEC);

    /**
     * Calling it loads this class, and loading the class is what registers the three attachments.
     */
    public static void register() {}

    /** His crew, empty for the one who has hired nobody. */
    public static HiredCrew crewOf(class_1657 player) {
        var crew = player.getAttached(CREW);
        // Never null, so callers need no check.
        return crew == null ? HiredCrew.EMPTY : crew;
    }

    /** The contract a frame serves under, or {@code null}. */
    public static HireContract contractOf(class_1297 fighter) {
        // Returns null for a frame that was never hired. An expired contract is still returned, so
        // callers check isOver themselves.
        return fighter.getAttached(CONTRACT);
    }

    /** A frame's bond, a blank one for the unremarkable. */
    public static Bond.BondData bondOf(class_1297 fighter) {
        var bond = fighter.getAttached(BOND);
        return bond == null ? Bond.BondData.EMPTY : bond;
    }

    /** Names a frame, keeping the name key in its bond. */
    public static void nameFighter(class_1297 fighter, String nameKey) {
        // The key is kept in the bond as well as set as the display name.
        fighter.setAttached(BOND, bondOf(fighter).named(nameKey));
        fighter.method_5665(class_2561.method_43471(nameKey));
    }

    /**
     * Whether the frame still serves under a live contract this player holds.
     */
    public static boolean serves(class_1297 fighter, class_1657 player, long nowTick) {
        var contract = contractOf(fighter);
        // The contract must be live and name this player as hirer.
        return contract != null && !contract.isOver(nowTick) && contract.servesFor(player.method_5667());
    }

    /**
     * Whether {@code fighter} serves anyone under a live contract. 
     */
    public static boolean isHired(class_1297 fighter, long nowTick) {
        var contract = contractOf(fighter);
        // Any live contract counts, whoever holds it.
        return contract != null && !contract.isOver(nowTick);
    }
}

package net.jalremex.mekinship.hire;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.trade.Seeds;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * The Minecraft side of hireling growth: it credits kills, lays the grown steps
 * on as attribute modifiers, makes a grown archer's arrows hit harder and tells
 * the hirer when his hireling grows.
 *
 * <p>The arithmetic is {@link GrowthMath}'s.
 */
public final class Growth {

    /** Tag on an arrow that has had its aim bonus, so a reload does not lay it on again. */
    private static final String AIMED_TAG = "mekinship_aimed";

    private Growth() {}

    /** Which attribute a line feeds; {@code AIM} goes to arrows and has none. */
    private static class_6880<class_1320> attributeOf(GrowthMath.Line line) {
        // AIM has no attribute; apply() skips null, and arrows carry AIM instead.
        return switch (line) {
            case HEART -> class_5134.field_23716;
            case ARM   -> class_5134.field_23721;
            case GUARD -> class_5134.field_23724;
            case AIM   -> null;
        };
    }

    /** One stable id per line: the modifier never stacks with itself. */
    private static class_2960 modifierId(GrowthMath.Line line) {
        // Gives ids like mekinship:grown_heart. A fixed id lets apply() remove the old modifier
        // before adding the new one.
        return class_2960.method_60655("mekinship", "grown_" + line.name().toLowerCase());
    }

    /**
     * The growth steps a hireling has taken, kept with him.
     */
    public static final AttachmentType<GrowthMath.Steps> GROWTH = AttachmentRegistry.createPersistent(
        class_2960.method_60655("mekinship", "growth"),
        GrowthMath.Steps.CODEC);

    public static void register() {
        // A kill that counts for him grows him.
        ServerLivingEntityEvents.AFTER_DEATH.register((slain, source) -> {
            var blame = source.method_5529();
            // Only a living blamed entity whose kill earns can be credited.
            if (blame instanceof class_1309 fighter && earns(fighter, slain))
                credit(fighter);
        });

        // Arrows of grown archers hit harder; grown fighters get their modifiers
        // laid on again when they load.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1665 arrow) aimArrow(arrow);
            else if (entity instanceof class_1309 fighter && fighter.getAttached(GROWTH) != null)
                apply(fighter);
        });
    }

    /** What he has taken, {@code NONE} for the never-grown. */
    public static GrowthMath.Steps of(class_1297 fighter) {
        var grown = fighter.getAttached(GROWTH);
        return grown == null ? GrowthMath.Steps.NONE : grown;
    }

    /** The bow counts: a veteran archer's shaft arrives harder. */
    private static void aimArrow(class_1665 arrow) {
        if (!(arrow.method_24921() instanceof class_1309 archer)) return;
        var grown = of(archer);
        // No aim steps, growth turned off, or a bonus already laid on leaves the arrow as it is.
        if (grown.aim() <= 0 || !KinshipConfig.get().hirelingGrowth() || !arrow.method_5780(AIMED_TAG)) return;

        double drawn = arrow.field_7571;
        // Ten aim steps give 10 × 0.015 = 0.15, so an arrow of 2.0 becomes 2.3.
        arrow.method_7438(drawn * (1 + GrowthMath.aimBonus(grown)));
    }

    /**
     * Whether this kill counts for him: he is under a live contract, and the slain
     * is neither his hirer nor a hireling of the same hirer.
     */
    private static boolean earns(class_1309 fighter, class_1309 slain) {
        // Killing himself never counts.
        if (!KinshipConfig.get().hirelingGrowth() || slain == fighter) return false;

        var contract = Hire.contractOf(fighter);
        if (contract == null || contract.isOver(fighter.method_37908().method_8510())) return false;

        if (slain instanceof class_1657 p && p.method_5667().equals(contract.hirer())) return false;

        var slainContract = Hire.contractOf(slain);
        // A slain hireling of the same hirer never counts, whether or not its contract has lapsed.
        return slainContract == null || !slainContract.hirer().equals(contract.hirer());
    }

    /**
     * Counts the kill and, unless every line is at its cap, grows one line and
     * tells the hirer.
     */
    private static void credit(class_1309 fighter) {
        int cap = KinshipConfig.get().growthStepCap();
        var grown = of(fighter);

        // Seeded from his UUID, so the same hireling at the same kill count always rolls the same
        // line.
        var fed = GrowthMath.next(Seeds.forEntity(fighter.method_5667()), grown, cap);
        // A kill always counts; a frame already at its cap feeds nothing.
        fighter.setAttached(GROWTH, fed == null ? grown.counted() : grown.plus(fed));
        if (fed == null) return;

        // The maximum is raised before the heal; healing first would be clamped to the old
        // maximum.
        apply(fighter);
        // A new heart step comes filled.
        if (fed == GrowthMath.Line.HEART) fighter.method_6025((float) GrowthMath.Line.HEART.perStep());
        tell(fighter, fed);
    }

    /**
     * The growth as the attributes carry it: a modifier of his own removed and
     * laid again, never stacking with itself, and health clamped to the maximum.
     */
    public static void apply(class_1309 fighter) {
        var grown = of(fighter);
        for (var line : GrowthMath.Line.values()) {
            var attribute = attributeOf(line);
            if (attribute == null) continue;
            var instance = fighter.method_5996(attribute);
            if (instance == null) continue;

            // Removed before it is added, so calling apply twice never stacks the modifier. Five
            // heart steps give 5 × 0.4 = 2.0.
            instance.method_6200(modifierId(line));
            int steps = grown.in(line);
            if (steps > 0)
                instance.method_26837(new class_1322(
                    modifierId(line), steps * line.perStep(), class_1322.class_1323.field_6328));
        }
        // The maximum may have dropped below his current health.
        if (fighter.method_6032() > fighter.method_6063()) fighter.method_6033(fighter.method_6063());
    }

    /** Tells the hirer, if online, which line his hireling grew. */
    private static void tell(class_1309 fighter, GrowthMath.Line fed) {
        var contract = Hire.contractOf(fighter);
        // Without a server the hirer cannot be looked up.
        if (contract == null || fighter.method_37908().method_8503() == null) return;

        // Looked up by UUID; an offline hirer is not told.
        var hirer = fighter.method_37908().method_8503().method_3760().method_14602(contract.hirer());
        if (hirer == null) return;

        // The kill count is read after the credit, so it includes this kill.
        hirer.method_7353(class_2561.method_43469("mekinship.hire.grown",
            fighter.method_5476(),
            class_2561.method_43471("mekinship.hire.trait." + fed.name().toLowerCase()),
            of(fighter).kills()).method_27692(class_124.field_1062), true);
    }
}

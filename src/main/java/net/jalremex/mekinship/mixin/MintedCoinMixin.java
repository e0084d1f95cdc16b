/*
 * After ShapingAnvilBlockEntity.bonk returns, this looks at slot 0 of the anvil. If that stack
 * carries the mekinship:minted item tag, two components are removed from it:
 * class_9334.field_49607 and the temperature data. The block entity is told to update only when at
 * least one of the removals found a value, so a plain coin causes no extra update.
 */
package net.jalremex.mekinship.mixin;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_9334;
import net.sevenstars.jalremex.block.special.shapingAnvil.ShapingAnvilBlockEntity;
import net.sevenstars.jalremex.item.DataComponentTypesME;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After each blow on the Shaping Anvil, strips the data the anvil leaves on an
 * item tagged as minted, including its temperature, so the coin stays plain.
 */
@Mixin(value = ShapingAnvilBlockEntity.class, remap = false)
public class MintedCoinMixin {

    /**
     * The tag key is built once; which items belong to the tag is set by data, not by this code.
     */
    private static final class_6862<class_1792> MINTED = class_6862.method_40092(
            class_7924.field_41197, class_2960.method_60655("mekinship", "minted"));

    @Inject(method = "bonk", at = @At("RETURN"))
    private void mekinship$leaveMintedCoinPlain(ShapingAnvilBlockEntity self,
                                                class_3218 world, CallbackInfo ci) {
        class_1799 held = self.method_5438(0);
        // A stack that is empty or untagged is left alone.
        if (held.method_7960() || !held.method_31573(MINTED)) {
            return;
        }

        // The non-short-circuit |= makes the second removal run even when the first already found
        // a value.
        boolean stripped = held.method_57381(class_9334.field_49607) != null;
        stripped |= held.method_57381(DataComponentTypesME.TEMPERATURE_DATA) != null;
        if (stripped) {
            self.update();
        }
    }
}

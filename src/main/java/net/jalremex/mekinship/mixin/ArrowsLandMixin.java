/*
 * Before class_1309's damage method runs, this zeroes the entity's field_6008 and field_6253
 * whenever Volley.landsAnyway approves. The decision is built from the damage source's tag check,
 * whether the target is a class_1657, its current field_6008, and two settings read from
 * KinshipConfig on each call.
 */
package net.jalremex.mekinship.mixin;

import net.jalremex.mekinship.combat.Volley;
import net.jalremex.mekinship.config.KinshipConfig;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Clears the hurt cooldown before an arrow hit, when {@link Volley#landsAnyway}
 * says the arrow should land regardless.
 */
@Mixin(class_1309.class)
public abstract class ArrowsLandMixin {

    @Inject(method = "damage", at = @At("HEAD"))
    private void mekinship$letTheArrowCount(class_3218 level, class_1282 source,
                                            float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        KinshipConfig config = KinshipConfig.get();
        if (!Volley.landsAnyway(source.method_48789(class_8103.field_42247),
                self instanceof class_1657,
                self.field_6008,
                config.arrowsAlwaysLand(),
                config.arrowGraceForPlayers())) {
            // Returning here leaves both fields as they were, so damage carries on with its usual
            // checks.
            return;
        }
        // Both fields are reset together at HEAD, so the rest of damage sees them already cleared.
        self.field_6008 = 0;
        self.field_6253 = 0.0F;
    }
}

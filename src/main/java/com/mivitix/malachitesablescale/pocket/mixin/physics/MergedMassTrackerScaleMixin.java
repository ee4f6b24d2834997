/*
 * Multiplies the mass Sable reports for a sub-level by the cube of its pose scale, the factor by
 * which its volume changes.
 */
package com.mivitix.malachitesablescale.pocket.mixin.physics;

import com.mivitix.malachitesablescale.pocket.scale.ScaleState;

import dev.ryanhcode.sable.api.physics.mass.MergedMassTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Mass grows with the volume: times the scale cubed. */
@Mixin(MergedMassTracker.class)
public abstract class MergedMassTrackerScaleMixin {
    @Inject(method = "getMass", at = @At("RETURN"), cancellable = true)
    private void malachite$scaleMass(CallbackInfoReturnable<Double> cir) {
        double scale = ScaleState.getScale(((MergedMassTracker) (Object) this).subLevel());
        // The return value is replaced, because a boxed double can't be changed in place: a mass
        // of 1000 at scale 0.5 becomes 125, and at scale 2 it becomes 8000.
        cir.setReturnValue(cir.getReturnValueD() * scale * scale * scale);
    }
}

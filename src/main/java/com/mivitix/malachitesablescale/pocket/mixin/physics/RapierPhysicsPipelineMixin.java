/*
 * Hooks Rapier's pipeline twice: every collider size built for a sub-level is multiplied by its
 * pose scale, and before an impulse reaches a scaled sub-level its linear and angular parts are
 * capped in proportion to the body's mass.
 */
package com.mivitix.malachitesablescale.pocket.mixin.physics;

import com.mivitix.malachitesablescale.ScaleConfig;
import com.mivitix.malachitesablescale.pocket.scale.ScaleController;
import com.mivitix.malachitesablescale.pocket.scale.ScaleState;
import com.mivitix.malachitesablescale.scale.SubLevelScale;

import dev.ryanhcode.sable.physics.impl.rapier.RapierPhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Builds colliders at the sub-level's scale and guards scaled sub-levels against outside impulses. */
@Mixin(RapierPhysicsPipeline.class)
public abstract class RapierPhysicsPipelineMixin {
    @Inject(method = "buildCollider", at = @At("RETURN"))
    private void malachite$scaleCollider(ServerSubLevel subLevel, CallbackInfoReturnable<Vector3d> cir) {
        // Mutates the returned size vector, so the caller gets the size at the current scale.
        cir.getReturnValue().mul(ScaleState.getScale(subLevel));
    }

    /** Shortens the impulses so that they change the velocities by no more than the guard allows. */
    @Inject(method = "applyImpulse", at = @At("HEAD"))
    private void malachite$guardImpulse(ServerSubLevel subLevel, Vector3d linear, Vector3d angular, CallbackInfo ci) {
        // Unit-scale sub-levels and a disabled guard leave both vectors as they are; otherwise the
        // caller's own vectors are shortened, so applyImpulse goes on with the capped ones.
        if (SubLevelScale.isUnit(ScaleState.getScale(subLevel)) || !ScaleConfig.EXTERNAL_IMPULSE_GUARD.enabled()) {
            return;
        }
        // A linear impulse changes velocity by impulse over mass, so capping it at limit times
        // mass caps that change at the limit: mass 125 with limit 12 allows at most 1500. The
        // angular part uses the same mass, not an inertia.
        double mass = ((RapierPhysicsPipeline) (Object) this).body(subLevel).mass;
        ScaleController.limitLength(linear, ScaleConfig.EXTERNAL_IMPULSE_GUARD.value() * mass);
        ScaleController.limitLength(angular, ScaleConfig.EXTERNAL_IMPULSE_GUARD.angular() * mass);
    }
}

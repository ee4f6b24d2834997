/*
 * Writes a sub-level's scale under its own key into the tag Sable saves, and on load passes a
 * stored value to the controller so the restored sub-level takes that scale at once.
 */
package com.mivitix.malachitesablescale.pocket.mixin.physics;

import com.mivitix.malachitesablescale.pocket.scale.ScaleController;
import com.mivitix.malachitesablescale.scale.SubLevelScale;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelSerializer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Saves the target scale with the sub-level and applies it again on load. */
@Mixin(SubLevelSerializer.class)
public abstract class SubLevelSerializerScaleMixin {
    @Unique
    private static final String MALACHITE$SCALE = "malachite_sable_scale:scale";

    @Inject(method = "save", at = @At("RETURN"))
    private static void malachite$saveScale(ServerSubLevel subLevel, CallbackInfoReturnable<CompoundTag> cir) {
        // Writes SubLevelScale.target, the same value the handshake sends, rather than the pose
        // scale that ScaleState.getScale reads.
        cir.getReturnValue().putDouble(MALACHITE$SCALE, SubLevelScale.target(subLevel));
    }

    @Inject(method = "load", at = @At("RETURN"))
    private static void malachite$loadScale(ServerLevel level, CompoundTag tag, CallbackInfoReturnable<ServerSubLevel> cir) {
        // A tag without the key keeps whatever scale Sable loaded; a stored value goes through
        // adoptRestoredScale, which ends any running resize, applies it and sends it to the
        // level's players.
        if (tag.contains(MALACHITE$SCALE)) {
            ScaleController.adoptRestoredScale(cir.getReturnValue(), tag.getDouble(MALACHITE$SCALE));
        }
    }
}

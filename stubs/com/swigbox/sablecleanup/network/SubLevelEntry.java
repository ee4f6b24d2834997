// Sable Cleanup Tools stand-in: only what this mod calls.
package com.swigbox.sablecleanup.network;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public record SubLevelEntry(UUID id, ResourceLocation levelId, String name) {
}

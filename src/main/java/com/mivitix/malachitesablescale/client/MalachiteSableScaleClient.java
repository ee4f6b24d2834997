/*
 * Registers client event listeners in its constructor. The scale handshake ticks after each client
 * tick, and pocket frame state is reset before each frame is rendered. Handshake state is cleared
 * on logout and when a client level unloads. The cleanup-screen controls are hooked in only when
 * the sablecleanup mod is loaded.
 */
package com.mivitix.malachitesablescale.client;

import com.mivitix.malachitesablescale.MalachiteSableScale;
import com.mivitix.malachitesablescale.client.compat.CleanupScreenCompat;
import com.mivitix.malachitesablescale.pocket.client.PocketClientFrame;
import com.mivitix.malachitesablescale.pocket.client.ScaleHandshake;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Client-only entry point, loaded only on the physical client.
 */
@Mod(value = MalachiteSableScale.MOD_ID, dist = Dist.CLIENT)
public final class MalachiteSableScaleClient {

    public MalachiteSableScaleClient() {
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> ScaleHandshake.tick());
        // Per-frame reset, before anything of the frame is drawn.
        NeoForge.EVENT_BUS.addListener(RenderFrameEvent.Pre.class, event -> PocketClientFrame.beginFrame());
        // Clear the per-server state on logout and when the client level unloads.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> ScaleHandshake.clear());
        // LevelEvent.Unload also fires for server levels when the server runs inside the client,
        // so the client-side check keeps those unloads from clearing the handshake.
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> {
            if (event.getLevel().isClientSide()) {
                ScaleHandshake.clear();
            }
        });
        if (ModList.get().isLoaded("sablecleanup")) {
            CleanupScreenCompat.init();
        }
    }
}

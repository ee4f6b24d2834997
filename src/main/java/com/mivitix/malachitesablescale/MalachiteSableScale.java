package com.mivitix.malachitesablescale;

import com.mivitix.malachitesablescale.command.ScaleCommands;
import com.mivitix.malachitesablescale.compat.photomancy.PhotomancyCompat;
import com.mivitix.malachitesablescale.network.ScaleNetwork;
import com.mivitix.malachitesablescale.patch.ScalePatches;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * Main mod entry point: registers the server config, the network payloads and the commands,
 * verifies the scale patches once the server has started, and enables the Photomancy compat
 * when its API mod is present.
 */
@Mod(MalachiteSableScale.MOD_ID)
public final class MalachiteSableScale {

    public static final String MOD_ID = "malachite_sable_scale";

    public static final Logger LOGGER = LogUtils.getLogger();

    public MalachiteSableScale(IEventBus modBus, ModContainer container) {
        // The server config must be registered here; until it loads, ScaleConfig returns each
        // value's default.
        container.registerConfig(ModConfig.Type.SERVER, ScaleConfig.SPEC);
        // Payload registration goes on the mod event bus, not the game bus.
        modBus.addListener(ScaleNetwork::register);
        NeoForge.EVENT_BUS.addListener(ScaleCommands::register);
        // Runs on every server start, so once per world opened in singleplayer.
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, event -> ScalePatches.verify());

        // The compat classes are only touched when the API mod is present.
        if (ModList.get().isLoaded("sable_schematic_api")) {
            PhotomancyCompat.init();
        }
    }

    /** Namespaced identifier helper. */
    public static ResourceLocation id(String path) {
        // For example, id("x") gives "malachite_sable_scale:x".
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}

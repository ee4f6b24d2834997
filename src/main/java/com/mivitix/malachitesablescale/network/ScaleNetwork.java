/*
 * Registers the mod's network payloads under version "2" and handles client requests to change a
 * sub-level's scale. A request is checked for permission, resolved to a loaded ServerSubLevel and
 * passed to ScaleService.setScale. The outcome becomes a chat message for the sender. When the
 * client registered the result channel, the same message also goes back as a ScaleResultPayload,
 * which the client forwards to CleanupScreenCompat only if the "sablecleanup" mod is loaded.
 */
package com.mivitix.malachitesablescale.network;

import com.mivitix.malachitesablescale.ScaleConfig;
import com.mivitix.malachitesablescale.client.compat.CleanupScreenCompat;
import com.mivitix.malachitesablescale.scale.ScaleService;
import com.mivitix.malachitesablescale.scale.SubLevelScale;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ScaleNetwork {
    private ScaleNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The pocket package registers its payloads on this same registrar, so they share this
        // version string.
        PayloadRegistrar registrar = event.registrar("2");
        com.mivitix.malachitesablescale.pocket.network.ScaleNetwork.register(registrar);
        registrar.playToClient(
                ScaleResultPayload.TYPE,
                ScaleResultPayload.STREAM_CODEC,
                (payload, context) -> {
                    // Results are dropped unless "sablecleanup" is loaded, so CleanupScreenCompat
                    // is only called when that mod is present.
                    if (ModList.get().isLoaded("sablecleanup")) {
                        CleanupScreenCompat.receiveResult(payload);
                    }
                }
        );
        registrar.playToServer(ScaleRequestPayload.TYPE, ScaleRequestPayload.STREAM_CODEC, ScaleNetwork::handleRequest);
    }

    private static void handleRequest(ScaleRequestPayload payload, IPayloadContext context) {
        // A context without a server player gets no reply at all.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        // apply returns null on success and a failure message otherwise; only on success is the
        // reply rebuilt from the sub-level's name and the formatted requested scale.
        Component failure = apply(player, payload);
        boolean success = failure == null;
        Component message = success
                ? Component.translatable("message.malachite_sable_scale.set", subLevelName(player, payload), SubLevelScale.format(payload.scale()))
                : failure;
        player.sendSystemMessage(message);
        // Clients without this channel still get the chat message above; this check keeps the
        // result payload from going to them.
        if (player.connection.hasChannel(ScaleResultPayload.TYPE)) {
            PacketDistributor.sendToPlayer(player, new ScaleResultPayload(success, message));
        }
    }

    /**
     * Checks run in order: permission level from ScaleConfig, then a loaded dimension and
     * sub-level. The change is recorded against the player's profile name plus a fixed suffix.
     */
    private static Component apply(ServerPlayer player, ScaleRequestPayload payload) {
        if (!player.hasPermissions(ScaleConfig.permissionLevel())) {
            return Component.translatable("message.malachite_sable_scale.no_permission");
        }
        ServerSubLevel subLevel = find(player, payload);
        if (subLevel == null) {
            return Component.translatable("message.malachite_sable_scale.not_loaded");
        }
        return ScaleService.setScale(subLevel, payload.scale(), player.getGameProfile().getName() + " (cleanup screen)");
    }

    /**
     * Falls back to the raw UUID text when the sub-level cannot be found.
     */
    private static String subLevelName(ServerPlayer player, ScaleRequestPayload payload) {
        ServerSubLevel subLevel = find(player, payload);
        return subLevel != null ? SubLevelScale.describe(subLevel) : payload.subLevel().toString();
    }

    private static ServerSubLevel find(ServerPlayer player, ScaleRequestPayload payload) {
        // An unknown dimension id yields null, which apply reports as not loaded.
        ServerLevel level = player.server.getLevel(ResourceKey.create(Registries.DIMENSION, payload.level()));
        return level == null ? null : ScaleService.byId(level, payload.subLevel());
    }
}

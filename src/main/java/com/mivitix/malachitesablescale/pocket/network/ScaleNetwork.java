/*
 * Registers two payloads: a client sends an empty Hello and the server answers with a Snapshot of
 * the target of every sub-level in that player's level; after that, each changed target is pushed
 * as a one-entry Snapshot. The client merges every Snapshot into ScaleState's client map, so the
 * full reply and later single updates add up.
 */
package com.mivitix.malachitesablescale.pocket.network;

import com.mivitix.malachitesablescale.MalachiteSableScale;
import com.mivitix.malachitesablescale.pocket.scale.ScaleState;
import com.mivitix.malachitesablescale.scale.ScaleService;
import com.mivitix.malachitesablescale.scale.SubLevelScale;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Keeps the clients' snapshots of the target scales in step with the server. */
public final class ScaleNetwork {
    private ScaleNetwork() {
    }

    /** Client to server, once per connection: asks for the targets of the player's level. */
    public record Hello() implements CustomPacketPayload {
        public static final Type<Hello> TYPE = new Type<>(MalachiteSableScale.id("pocket_hello"));

        /**
         * The unit codec writes no bytes and decodes every Hello to this one shared instance.
         */
        public static final StreamCodec<ByteBuf, Hello> STREAM_CODEC = StreamCodec.unit(new Hello());

        @Override
        public Type<Hello> type() {
            return TYPE;
        }
    }

    /** Server to client: target scales by sub-level UUID. */
    public record Snapshot(Map<UUID, Double> targets) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(MalachiteSableScale.id("pocket_snapshot"));

        /**
         * The inner map codec works on HashMap, as its factory shows, so encoding copies the
         * record's map into a new HashMap; this is what lets sendTarget pass an immutable Map.of.
         * Each entry is a UUID and a double.
         */
        public static final StreamCodec<ByteBuf, Snapshot> STREAM_CODEC =
                ByteBufCodecs.map(HashMap::new, UUIDUtil.STREAM_CODEC, ByteBufCodecs.DOUBLE).map(Snapshot::new, snapshot -> new HashMap<>(snapshot.targets()));

        @Override
        public Type<Snapshot> type() {
            return TYPE;
        }
    }

    public static void register(PayloadRegistrar registrar) {
        // Only a server player gets a reply, and it covers the level the player is in now, not
        // other dimensions.
        registrar.playToServer(Hello.TYPE, Hello.STREAM_CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                Map<UUID, Double> targets = new HashMap<>();
                for (ServerSubLevel subLevel : ScaleService.all((ServerLevel) player.level())) {
                    targets.put(subLevel.getUniqueId(), SubLevelScale.target(subLevel));
                }
                PacketDistributor.sendToPlayer(player, new Snapshot(targets));
            }
        });
        // putAll merges rather than replaces, so entries the server no longer sends stay until
        // ScaleState.clearClient empties the map.
        registrar.playToClient(Snapshot.TYPE, Snapshot.STREAM_CODEC, (payload, context) -> ScaleState.putClientTargets(payload.targets()));
    }

    /** Sends a changed target to the players of its level whose client has this channel. */
    public static void sendTarget(ServerSubLevel subLevel, double target) {
        for (ServerPlayer player : subLevel.getLevel().players()) {
            // Players whose connection doesn't report the Snapshot channel are skipped; each other
            // player of the level gets its own one-entry Snapshot.
            if (player.connection.hasChannel(Snapshot.TYPE)) {
                PacketDistributor.sendToPlayer(player, new Snapshot(Map.of(subLevel.getUniqueId(), target)));
            }
        }
    }
}

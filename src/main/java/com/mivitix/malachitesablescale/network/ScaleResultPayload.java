/*
 * Carries the server's reply to a scale request back to the client: a success flag and the same
 * chat Component the player was shown. It uses a registry-aware buffer because Component stream
 * encoding requires one. ScaleNetwork sends it only to clients whose connection has this type's
 * channel.
 */
package com.mivitix.malachitesablescale.network;

import com.mivitix.malachitesablescale.MalachiteSableScale;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ScaleResultPayload(boolean success, Component message) implements CustomPacketPayload {
    public static final Type<ScaleResultPayload> TYPE =
            new Type<>(MalachiteSableScale.id("cleanup_scale_result"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ScaleResultPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            ScaleResultPayload::success,
            ComponentSerialization.TRUSTED_STREAM_CODEC,
            ScaleResultPayload::message,
            ScaleResultPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

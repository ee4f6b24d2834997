/*
 * Carries a client's request to set one sub-level's scale: the dimension id, the sub-level UUID
 * and the requested factor. The codec writes and reads these three fields in that order, so sender
 * and receiver must share this record layout. The scale travels as a raw double with no range
 * check, so any limits are left to the server-side handler.
 */
package com.mivitix.malachitesablescale.network;

import com.mivitix.malachitesablescale.MalachiteSableScale;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ScaleRequestPayload(ResourceLocation level, UUID subLevel, double scale)
        implements CustomPacketPayload {
    public static final Type<ScaleRequestPayload> TYPE =
            new Type<>(MalachiteSableScale.id("cleanup_scale_request"));

    public static final StreamCodec<ByteBuf, ScaleRequestPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC,
            ScaleRequestPayload::level,
            UUIDUtil.STREAM_CODEC,
            ScaleRequestPayload::subLevel,
            ByteBufCodecs.DOUBLE,
            ScaleRequestPayload::scale,
            ScaleRequestPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

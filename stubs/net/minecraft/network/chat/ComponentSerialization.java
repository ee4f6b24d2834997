// Minecraft stand-in: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
	/** Sends the text as the client would show it; both sides share one lang file here. */
	public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = StreamCodec.of(
			(buf, component) -> ByteBufCodecs.STRING_UTF8.encode(buf, component.getString()),
			buf -> Component.literal(ByteBufCodecs.STRING_UTF8.decode(buf)));
}

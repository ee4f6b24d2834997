// Minecraft stand-in: only what the mod calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.IntFunction;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
	StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
			(buf, text) -> {
				byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
				// The length is written as a fixed four-byte int with no size limit here, unlike
				// Minecraft, which writes a VarInt and caps the string length.
				buf.writeInt(bytes.length).writeBytes(bytes);
			}, buf -> buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());

	static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<M> factory,
			StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
		return StreamCodec.of((buf, map) -> {
			buf.writeInt(map.size());
			map.forEach((k, v) -> {
				keys.encode(buf, k);
				values.encode(buf, v);
			});
		}, buf -> {
			int size = buf.readInt();
			M map = factory.apply(size);
			for (int i = 0; i < size; i++) {
				map.put(keys.decode(buf), values.decode(buf));
			}
			return map;
		});
	}
}

// Minecraft stand-in: only what the mod calls.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new StreamCodec<>() {
			public V decode(B buf) {
				return decoder.apply(buf);
			}

			public void encode(B buf, V value) {
				encoder.accept(buf, value);
			}
		};
	}

	static <B, V> StreamCodec<B, V> unit(V value) {
		// The encoder here ignores the value it is given, whereas Minecraft's unit codec throws
		// when asked to encode anything other than its fixed value.
		return of((buf, v) -> {
		}, buf -> value);
	}

	default <O> StreamCodec<B, O> map(Function<V, O> to, Function<O, V> from) {
		return of((buf, o) -> encode(buf, from.apply(o)), buf -> to.apply(decode(buf)));
	}

	static <B, V, T1, T2> StreamCodec<B, V> composite(StreamCodec<? super B, T1> c1, Function<V, T1> g1,
			StreamCodec<? super B, T2> c2, Function<V, T2> g2, BiFunction<T1, T2, V> make) {
		return of((buf, v) -> {
			c1.encode(buf, g1.apply(v));
			c2.encode(buf, g2.apply(v));
		}, buf -> make.apply(c1.decode(buf), c2.decode(buf)));
	}

	static <B, V, T1, T2, T3> StreamCodec<B, V> composite(StreamCodec<? super B, T1> c1, Function<V, T1> g1,
			StreamCodec<? super B, T2> c2, Function<V, T2> g2, StreamCodec<? super B, T3> c3, Function<V, T3> g3,
			Function3<T1, T2, T3, V> make) {
		return of((buf, v) -> {
			c1.encode(buf, g1.apply(v));
			c2.encode(buf, g2.apply(v));
			c3.encode(buf, g3.apply(v));
		}, buf -> make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf)));
	}

	interface Function3<A, B, C, R> {
		R apply(A a, B b, C c);
	}
}

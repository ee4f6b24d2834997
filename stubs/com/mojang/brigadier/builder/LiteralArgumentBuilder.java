// Small stand-in for Brigadier.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		var b = new LiteralArgumentBuilder<S>();
		b.name = name;
		return b;
	}
}

// Small stand-in for Brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
	public static StringArgumentType word() {
		return new StringArgumentType();
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	/**
	 * Checks the whole word at once, whereas Brigadier reads it from a StringReader.
	 */
	public String parse(String word) throws CommandSyntaxException {
		if (word.matches("[\\w.+-]+")) return word;
		throw new CommandSyntaxException(() -> "Invalid word '" + word + "'");
	}
}

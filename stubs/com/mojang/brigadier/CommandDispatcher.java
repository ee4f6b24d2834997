// Small stand-in for Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public ParseResults<S> parse(String command, S source) {
		// Splits on single spaces, so every argument is one word, where Brigadier reads with a
		// StringReader that also takes quoted strings.
		return new ParseResults<>(command.split(" ", -1), new CommandContext<>(source, new HashMap<>()));
	}

	public int execute(String command, S source) throws CommandSyntaxException {
		var parse = parse(command, source);
		var node = walk(parse, null);
		if (node == null || node.command == null) throw new CommandSyntaxException(() -> "Unknown or incomplete command");
		return node.command.run(parse.context());
	}

	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		var words = parse.words();
		var b = new SuggestionsBuilder(words[words.length - 1], new ArrayList<>());
		try {
			walk(parse, b);
		} catch (CommandSyntaxException e) {
		}
		return b.buildFuture();
	}

	private ArgumentBuilder<S, ?> walk(ParseResults<S> parse, SuggestionsBuilder b) throws CommandSyntaxException {
		var words = parse.words();
		var ctx = parse.context();
		ArgumentBuilder<S, ?> node = root;
		for (int i = 0; i < words.length && node != null; i++) {
			ArgumentBuilder<S, ?> next = null;
			CommandSyntaxException error = null;
			// The first child in registration order that matches or parses wins, where Brigadier
			// prefers a matching literal and tries every argument branch.
			for (var c : node.children) {
				if (next != null || !c.requirement.test(ctx.getSource())) continue;
				if (b != null && i == words.length - 1) {
					if (c.type == null && c.name.startsWith(words[i])) b.suggest(c.name);
					if (c.provider != null) c.provider.getSuggestions(ctx, b);
				} else if (c.type == null) {
					if (c.name.equals(words[i])) next = c;
				} else try {
					ctx.arguments().put(c.name, c.type.parse(words[i]));
					next = c;
				} catch (CommandSyntaxException e) {
					error = e;
				}
			}
			if (next == null && error != null) throw error;
			node = next;
		}
		return node;
	}
}

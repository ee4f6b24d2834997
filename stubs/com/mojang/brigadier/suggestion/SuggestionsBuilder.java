// Small stand-in for Brigadier.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public record SuggestionsBuilder(String getRemaining, List<Suggestion> list) {
	public String getRemainingLowerCase() {
		return getRemaining.toLowerCase(Locale.ROOT);
	}

	public SuggestionsBuilder suggest(String text) {
		return suggest(text, null);
	}

	public SuggestionsBuilder suggest(String text, Message tooltip) {
		list.add(new Suggestion(text, tooltip));
		return this;
	}

	public CompletableFuture<Suggestions> buildFuture() {
		// Keeps the added order and any duplicates, where Brigadier sorts case-insensitively and
		// drops duplicates.
		return CompletableFuture.completedFuture(new Suggestions(list));
	}
}

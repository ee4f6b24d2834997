// Small stand-in for Brigadier.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

public record Suggestion(String getText, Message getTooltip) {
}

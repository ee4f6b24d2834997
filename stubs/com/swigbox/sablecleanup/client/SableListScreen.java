// Sable Cleanup Tools stand-in: only what this mod calls.
package com.swigbox.sablecleanup.client;

import com.swigbox.sablecleanup.network.SubLevelEntry;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.Screen;

/** The list of sub-levels with three rows of action buttons right of it. */
public class SableListScreen extends Screen {
	private final List<SubLevelEntry> entries;
	private SubLevelEntry selected;

	public SableListScreen(List<SubLevelEntry> entries) {
		super(Component.literal("Sub-levels"));
		this.entries = entries;
	}

	@Override
	protected void init() {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				addRenderableWidget(new Button(168 + column * 104, height - 88 + row * 24, 100, 20,
						Component.literal("Action " + (row * 3 + column + 1)), button -> {
						}, Button.DEFAULT_NARRATION));
			}
		}
	}

	/** Selects the entry with the name, as a click on its line does. */
	public void select(String name) {
		selected = entries.stream().filter(entry -> name.equals(entry.name())).findFirst().orElse(null);
	}
}

// NeoForge stand-in: only what the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) {
		this.screen = screen;
	}

	public Screen getScreen() {
		return screen;
	}

	public abstract static class Init extends ScreenEvent {
		protected Init(Screen screen) {
			super(screen);
		}

		public List<GuiEventListener> getListenersList() {
			return List.copyOf(getScreen().children);
		}

		/**
		 * Only children gets the listener; in NeoForge, renderable widgets are also added to the
		 * screen's drawn list.
		 */
		public void addListener(GuiEventListener listener) {
			getScreen().children.add(listener);
		}

		public static class Post extends Init {
			public Post(Screen screen) {
				super(screen);
			}
		}
	}
}

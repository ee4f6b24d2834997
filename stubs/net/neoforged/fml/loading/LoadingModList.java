// NeoForge stand-in: only what the mod calls.
package net.neoforged.fml.loading;

import net.neoforged.fml.ModList;

public class LoadingModList {
	private static final LoadingModList INSTANCE = new LoadingModList();

	public static LoadingModList get() {
		return INSTANCE;
	}

	/** The mod's id when it is loaded, else null. */
	public String getModFileById(String modId) {
		return ModList.get().isLoaded(modId) ? modId : null;
	}
}

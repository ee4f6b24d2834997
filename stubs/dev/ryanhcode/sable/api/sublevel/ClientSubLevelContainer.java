// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/** Mirrors the sub-levels of the same dimension on the integrated server. */
public class ClientSubLevelContainer extends SubLevelContainer<ClientSubLevel> {
	private final ClientLevel level;

	ClientSubLevelContainer(ClientLevel level) {
		this.level = level;
	}

	@Override
	public ClientSubLevel getSubLevel(UUID id) {
		ServerSubLevel synced = getContainer(Minecraft.getInstance().getSingleplayerServer().getLevel(level.dimension())).getSubLevel(id);
		return synced == null ? null : new ClientSubLevel(level, synced);
	}

}

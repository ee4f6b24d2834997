// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public class ServerSubLevel extends SubLevel {
	private boolean removed;

	public ServerSubLevel(UUID id, String name, ServerLevel level, Pose pose) {
		super(id, name, level, pose);
	}

	@Override
	public ServerLevel getLevel() {
		return (ServerLevel) super.getLevel();
	}

	@Override
	public boolean isRemoved() {
		return removed;
	}

	public void markRemoved() {
		removed = true;
	}
}

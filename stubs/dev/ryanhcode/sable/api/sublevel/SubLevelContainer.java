// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;

public abstract class SubLevelContainer<T extends SubLevel> {
	private static final Map<Object, SubLevelContainer<?>> CONTAINERS = new WeakHashMap<>();

	public static ServerSubLevelContainer getContainer(ServerLevel level) {
		return (ServerSubLevelContainer) CONTAINERS.computeIfAbsent(level, key -> new ServerSubLevelContainer(level));
	}

	public static ClientSubLevelContainer getContainer(ClientLevel level) {
		return (ClientSubLevelContainer) CONTAINERS.computeIfAbsent(level, key -> new ClientSubLevelContainer(level));
	}

	public abstract T getSubLevel(UUID id);
}

// Minecraft stand-in: only what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
	private final GameProfile profile;
	/**
	 * Starts at 4, so every player passes hasPermissions up to level 4; Minecraft takes the level
	 * from the operator list.
	 */
	public int permissionLevel = 4;
	/** Where the chat lines this player receives are shown. */
	public Consumer<Component> chat = line -> {
	};

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, Vec3 position) {
		super(level, position);
		this.server = server;
		this.profile = profile;
		level.players().add(this);
	}

	public GameProfile getGameProfile() {
		return profile;
	}

	public boolean hasPermissions(int level) {
		return permissionLevel >= level;
	}

	public void sendSystemMessage(Component message) {
		chat.accept(message);
	}
}

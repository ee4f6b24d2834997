// Minecraft stand-in: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The client's end of the in-process connection to {@link #player} on the server. */
public class ClientPacketListener {
	public final ServerPlayer player;

	public ClientPacketListener(ServerPlayer player) {
		this.player = player;
	}

	public boolean hasChannel(CustomPacketPayload.Type<?> type) {
		return PayloadRegistrar.isRegistered(type);
	}
}

// Minecraft stand-in: only what the mod calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
	/** In one process the client registered the same payloads as the server. */
	public boolean hasChannel(CustomPacketPayload.Type<?> type) {
		return PayloadRegistrar.isRegistered(type);
	}
}

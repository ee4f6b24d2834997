// NeoForge stand-in: only what the mod calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	/** The sending player on the server; null on the client. */
	Player player();
}

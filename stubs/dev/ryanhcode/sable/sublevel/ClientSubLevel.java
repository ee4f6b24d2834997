// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.sublevel;

import net.minecraft.client.multiplayer.ClientLevel;

/** The client's copy of a server sub-level, synced at once (one process). */
public class ClientSubLevel extends SubLevel {
	private final SubLevel synced;

	public ClientSubLevel(ClientLevel level, SubLevel synced) {
		super(synced.getUniqueId(), synced.getName(), level, synced.logicalPose());
		this.synced = synced;
	}

	@Override
	public boolean isRemoved() {
		return synced.isRemoved();
	}

	public Pose renderPose(float partialTick) {
		return logicalPose();
	}
}

package com.mivitix.malachitesablescale.pocket.scale;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3dc;

/**
 * Scales as each side knows them: the server's running resizes by sub-level UUID, and the client's
 * snapshots of the targets the server sent.
 */
public final class ScaleState {
    private static final Map<UUID, Resize> SERVER = new ConcurrentHashMap<>();

    private static final Map<UUID, Double> CLIENT = new ConcurrentHashMap<>();

    private ScaleState() {
    }

    /**
     * One running resize: from the start scale at the start tick toward the requested scale, about
     * the pivot (null: the sub-level's own centre).
     */
    public record Resize(double startScale, double requestedScale, long startTime, @Nullable Vector3dc pivot) {
    }

    public static boolean hasServerState(UUID id) {
        return SERVER.containsKey(id);
    }

    public static Resize serverState(SubLevel subLevel) {
        return SERVER.get(subLevel.getUniqueId());
    }

    static void setServerState(UUID id, @Nullable Resize resize) {
        if (resize == null) {
            SERVER.remove(id);
        } else {
            SERVER.put(id, resize);
        }
    }

    /** The applied scale: the pose's. */
    public static double getServerScale(SubLevel subLevel) {
        return getScale(subLevel);
    }

    /** The scale the sub-level is at now, on either side. Poses scale all axes alike. */
    public static double getScale(SubLevel subLevel) {
        return subLevel.logicalPose().scale().x();
    }

    public static boolean hasClientSnapshot(UUID id) {
        return CLIENT.containsKey(id);
    }

    public static double getClientTarget(UUID id) {
        return CLIENT.get(id);
    }

    public static void putClientTargets(Map<UUID, Double> targets) {
        CLIENT.putAll(targets);
    }

    public static void clearClient() {
        CLIENT.clear();
    }
}

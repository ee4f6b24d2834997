package com.mivitix.malachitesablescale.pocket.client;

/** Per-frame client values, computed at most once per frame. */
public final class PocketClientFrame {
    /** NaN until computed in this frame. */
    private static double cameraScale = Double.NaN;

    private PocketClientFrame() {
    }

    public static void beginFrame() {
        cameraScale = Double.NaN;
    }

    /** The scale of the sub-level holding the camera, capped at 1. */
    public static double cameraScale() {
        if (Double.isNaN(cameraScale)) {
            cameraScale = CameraSubLevelScale.current(CameraSubLevelScale.partialTick());
        }
        return cameraScale;
    }
}

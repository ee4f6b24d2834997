package com.mivitix.malachitesablescale.pocket.scale;

/** How the physics of a sub-level behaves while it changes size. */
public enum ScalePhysicsMode {
    /** The body keeps simulating; its collider and mass follow the scale each tick. */
    TRACKING
}

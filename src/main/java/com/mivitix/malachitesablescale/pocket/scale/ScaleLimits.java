package com.mivitix.malachitesablescale.pocket.scale;

/** The allowed scale range, inclusive. */
public record ScaleLimits(double min, double max) {
}

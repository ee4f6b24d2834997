/*
 * Reads and checks sub-level scale values: target prefers a pending server request over the stored
 * scale. The predicates compare with a tolerance of 0.000001 so that round-off does not break
 * equality or range checks.
 */
package com.mivitix.malachitesablescale.scale;

import com.mivitix.malachitesablescale.ScaleConfig;
import com.mivitix.malachitesablescale.pocket.scale.ScaleState;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Locale;

public final class SubLevelScale {
    private static final double EPSILON = 0.000001;
    private SubLevelScale() {}
    public static double target(ServerSubLevel subLevel) {
        return ScaleState.hasServerState(subLevel.getUniqueId()) ? ScaleState.serverState(subLevel).requestedScale() : ScaleState.getServerScale(subLevel);
    }
    public static double current(SubLevel subLevel) { return ScaleState.getScale(subLevel); }
    public static boolean isUnit(double scale) { return Math.abs(scale - 1.0) < EPSILON; }
    public static boolean same(double a, double b) { return Math.abs(a - b) < EPSILON; }
    public static boolean isValid(double s) { return Double.isFinite(s) && s > 0.0; }
    /**
     * The tolerance lets values a hair outside the bounds through, so max plus 0.0000005 still
     * passes.
     */
    public static boolean inRange(double s) { return s >= ScaleConfig.minScale() - EPSILON && s <= ScaleConfig.maxScale() + EPSILON; }
    public static double clampToRange(double s) { return Math.clamp(s, ScaleConfig.minScale(), ScaleConfig.maxScale()); }
    public static String format(double value) {
        // Keeps four decimals, then strips trailing zeros: 2.5 gives 2.5000 and then 2.5, while
        // 3.0 gives "3." and the next line trims that to 3.
        String s = String.format(Locale.ROOT, "%.4f", value).replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
    public static String describe(SubLevel subLevel) {
        String name = subLevel.getName();
        // Blank or missing names fall back to the first eight characters of the UUID.
        return name == null || name.isBlank() ? subLevel.getUniqueId().toString().substring(0, 8) : name;
    }
}

/*
 * Builds a NeoForge server config spec in a static initializer and exposes its values through
 * static getters. The builder defines four top-level values (minimum and maximum scale, look
 * distance, permission level). It then opens a scaledPhysicsLimits section holding five Limit
 * groups, each in its own subsection with an enabled flag and one or two ranged doubles. Every
 * read goes through get, which returns the declared default until the spec is loaded, so callers
 * can query values before the server config file has been read.
 */
package com.mivitix.malachitesablescale;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server config: the allowed scale range and the physics safety limits applied to scaled
 * sub-levels. Scale 1 sub-levels are never limited.
 *
 * <p>Every limit has its own {@code enabled} flag.
 */
@SuppressWarnings("ConstantValue")
public final class ScaleConfig {

    /**
     * Assigned only at the end of the static block, after every value has been defined; get treats
     * a null SPEC the same as an unloaded one.
     */
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.DoubleValue MIN_SCALE;

    private static final ModConfigSpec.DoubleValue MAX_SCALE;

    private static final ModConfigSpec.DoubleValue LOOK_DISTANCE;

    private static final ModConfigSpec.IntValue PERMISSION_LEVEL;

    public static final Limit SPEED_CAP;
    public static final Limit SPIN_CAP;
    public static final Limit STEP_GUARD;
    public static final Limit RESIZE_STEP_GUARD;
    public static final Limit EXTERNAL_IMPULSE_GUARD;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // The range keeps minScale between 1/64 and 1, and maxScale is kept between 1 and 32, so
        // the two ranges meet only at scale 1.
        MIN_SCALE = builder
                .comment("Smallest scale a sub-level can be set to.")
                .defineInRange("minScale", 0.0625, 1.0 / 64.0, 1.0);
        MAX_SCALE = builder
                .comment("Largest scale a sub-level can be set to. Above 2 the physics is less tested; very large",
                        "sub-levels get huge colliders and bounds, which costs performance.")
                .defineInRange("maxScale", 2.0, 1.0, 32.0);
        LOOK_DISTANCE = builder
                .comment("How far away a sub-level can be when it is picked by looking at it.")
                .defineInRange("lookDistance", 128.0, 8.0, 512.0);
        PERMISSION_LEVEL = builder
                .comment("Permission level needed to change or read scales (commands and the Sable Cleanup Tools screen).")
                .defineInRange("permissionLevel", 2, 0, 4);

        // Opens a nested section; every value defined until the matching pop below is stored under
        // scaledPhysicsLimits.
        builder.comment(
                        "Safety limits for the physics of scaled sub-levels. Sub-levels at scale 1 are never limited.",
                        "Each limit can be switched off on its own with its 'enabled' flag.")
                .push("scaledPhysicsLimits");

        // Single limits take their own bounds, here 1 to 100000 m/s, and have no angular value.
        SPEED_CAP = Limit.single(builder, "speedCap", false,
                "Hard cap on the linear speed of a scaled sub-level. Off by default: scaled vehicles fly as fast as normal ones.",
                "maxSpeed", "Maximum speed, m/s.", 120.0, 1.0, 100000.0);
        SPIN_CAP = Limit.single(builder, "spinCap", false,
                "Hard cap on the angular speed of a scaled sub-level. Off by default.",
                "maxSpin", "Maximum angular speed, rad/s.", 40.0, 0.1, 10000.0);
        // Pair limits do not pass ranges; pair fixes them at 0.1 to 100000 for the linear bound
        // and 0.1 to 10000 for the angular one.
        STEP_GUARD = Limit.pair(builder, "stepGuard", /* default on */ true,
                "Limits how much speed a scaled sub-level can gain in one tick. Catches physics blow-ups (for example",
                "after a collider rebuild) without limiting normal thrust: 100 m/s^2 is only 5 m/s per tick.",
                "maxDeltaV", "Maximum speed gained per tick, m/s.", 80.0,
                "maxDeltaOmega", "Maximum angular speed gained per tick, rad/s.", 40.0);
        RESIZE_STEP_GUARD = Limit.pair(builder, "resizeStepGuard", /* default on */ true,
                "Stricter per-tick limit used while a sub-level is changing size and its collider is being rebuilt.",
                "If off, stepGuard applies during resizing too.",
                "maxDeltaV", "Maximum speed gained per tick while resizing, m/s.", 12.0,
                "maxDeltaOmega", "Maximum angular speed gained per tick while resizing, rad/s.", 8.0);
        EXTERNAL_IMPULSE_GUARD = Limit.pair(builder, "externalImpulseGuard", /* default on */ true,
                "Limits the speed change a single outside impulse (a hit, an explosion, a collision) can give a",
                "scaled sub-level. Mostly protects very small sub-levels from being launched.",
                "maxDeltaV", "Maximum speed change per impulse, m/s.", 12.0,
                "maxDeltaOmega", "Maximum angular speed change per impulse, rad/s.", 8.0);

        // Closes scaledPhysicsLimits so that the spec is built from the root level.
        builder.pop();
        SPEC = builder.build();
    }

    private ScaleConfig() {
    }

    public static double minScale() {
        return get(MIN_SCALE);
    }

    public static double maxScale() {
        // Returns the larger of the two values. With the defaults, max(2.0, 0.0625) gives 2.0.
        return Math.max(get(MAX_SCALE), minScale());
    }

    public static double lookDistance() {
        return get(LOOK_DISTANCE);
    }

    public static int permissionLevel() {
        return get(PERMISSION_LEVEL);
    }

    /**
     * Generic over the value type, so IntValue, DoubleValue and BooleanValue all share this one
     * loaded-or-default check.
     */
    private static <T> T get(ModConfigSpec.ConfigValue<T> value) {
        // Falls back to the default value until the config has been loaded.
        return SPEC != null && SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    /**
     * One safety limit: an enable switch plus one or two bounds.
     */
    public static final class Limit {
        private final ModConfigSpec.BooleanValue enabled;
        private final ModConfigSpec.DoubleValue first;
        /**
         * Null for limits built by single, which define only one bound.
         */
        private final ModConfigSpec.DoubleValue second;

        private Limit(ModConfigSpec.BooleanValue enabled, ModConfigSpec.DoubleValue first,
                      ModConfigSpec.DoubleValue second) {
            this.enabled = enabled;
            this.first = first;
            this.second = second;
        }

        /**
         * Pushes a subsection named name holding an enabled flag and one ranged value under key,
         * then pops back to the enclosing section.
         */
        private static Limit single(ModConfigSpec.Builder builder, String name, boolean enabledByDefault,
                                    String description, String key, String keyComment,
                                    double value, double min, double max) {
            builder.comment(description).push(name);
            ModConfigSpec.BooleanValue enabled = builder.define("enabled", enabledByDefault);
            ModConfigSpec.DoubleValue first = builder.comment(keyComment)
                    .defineInRange(key, value, min, max);
            builder.pop();
            return new Limit(enabled, first, null);
        }

        /**
         * Like single, but defines a linear and an angular bound under the two given keys, with
         * the two description lines as the subsection comment.
         */
        private static Limit pair(ModConfigSpec.Builder builder, String name, boolean enabledByDefault,
                                  String line1, String line2,
                                  String linearKey, String linearComment, double linear,
                                  String angularKey, String angularComment, double angular) {
            builder.comment(line1, line2).push(name);
            ModConfigSpec.BooleanValue enabled = builder.define("enabled", enabledByDefault);
            ModConfigSpec.DoubleValue first = builder.comment(linearComment)
                    .defineInRange(linearKey, linear, 0.1, 100000.0);
            ModConfigSpec.DoubleValue second = builder.comment(angularComment)
                    .defineInRange(angularKey, angular, 0.1, 10000.0);
            builder.pop();
            return new Limit(enabled, first, second);
        }

        /**
         * Read through get, so before loading this returns enabledByDefault, for example true for
         * stepGuard.
         */
        public boolean enabled() {
            return get(enabled);
        }

        /**
         * For pair limits this is the linear bound, for example maxDeltaV of 80 m/s per tick for
         * stepGuard.
         */
        public double value() {
            return get(first);
        }

        /**
         * The second bound, for example maxDeltaOmega of 40 rad/s per tick for stepGuard.
         */
        public double angular() {
            return get(second);
        }
    }
}

/*
 * Mixin config plugin that gates optional patches and records which patches actually took effect.
 * shouldApplyMixin skips two client mixins when the mod ids "flywheel" or "create" are absent from
 * the loading mod list. postApply marks each applied mixin with a JVM system property named after
 * its short class name. verify force-loads every critical target class, then logs whether all five
 * critical mixins were marked.
 */
package com.mivitix.malachitesablescale.patch;

import com.mivitix.malachitesablescale.MalachiteSableScale;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class ScalePatches implements IMixinConfigPlugin {
    /**
     * Mixin class names under this package are shortened to the relative names used as map keys
     * and property suffixes.
     */
    private static final String PACKAGE = "com.mivitix.malachitesablescale.pocket.mixin.";

    /**
     * Keys are short mixin names and values are the classes they patch. If any key lacks its
     * applied mark, verify logs the scaling core as disabled.
     */
    private static final Map<String, String> CRITICAL = Map.of(
            "physics.SubLevelPhysicsSystemScaleMixin", "dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem",
            "physics.RapierPhysicsPipelineMixin", "dev.ryanhcode.sable.physics.impl.rapier.RapierPhysicsPipeline",
            "physics.MergedMassTrackerScaleMixin", "dev.ryanhcode.sable.api.physics.mass.MergedMassTracker",
            "physics.SubLevelSerializerScaleMixin", "dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelSerializer",
            "collision.SubLevelEntityCollisionMixin", "dev.ryanhcode.sable.sublevel.entity_collision.SubLevelEntityCollision"
    );

    private static final String PROPERTY_PREFIX = "malachite_sable_scale.patch.";

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        String name = shortName(mixinClassName);
        if (name.equals("client.FlywheelSubLevelScaleMixin")) {
            return isLoaded("flywheel");
        }
        if (name.equals("client.OutlineFaceCullMixin")) {
            return isLoaded("create");
        }
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        // System properties are JVM-wide, so marks set here can be read later from any class
        // loader; only the key's presence matters, never the value.
        System.setProperty(PROPERTY_PREFIX + shortName(mixinClassName), "applied");
    }

    public static List<String> missingCritical() {
        return CRITICAL.keySet().stream()
                .filter(name -> !isApplied(name))
                .sorted()
                .toList();
    }

    public static void verify() {
        for (String target : CRITICAL.values()) {
            try {
                // Initializing the class makes Mixin transform it now, so its postApply mark
                // exists before missingCritical runs. A load failure is logged, and the loop goes
                // on.
                Class.forName(target, true, ScalePatches.class.getClassLoader());
            } catch (ReflectiveOperationException | LinkageError e) {
                MalachiteSableScale.LOGGER.error("Scaling core: cannot load {}", target, e);
            }
        }

        List<String> missing = missingCritical();
        if (missing.isEmpty()) {
            MalachiteSableScale.LOGGER.info("Scaling core ready ({} patches applied so far)", appliedCount());
            return;
        }
        MalachiteSableScale.LOGGER.error("Scaling core DISABLED, patches not applied to this Sable version: {}", missing);
    }

    public static boolean isApplied(String name) {
        return System.getProperty(PROPERTY_PREFIX + name) != null;
    }

    /**
     * Counts marks set so far; mixins whose targets have not been loaded yet are not included.
     */
    public static int appliedCount() {
        return (int) System.getProperties().stringPropertyNames().stream()
                .filter(key -> key.startsWith(PROPERTY_PREFIX))
                .count();
    }

    private static String shortName(String mixinClassName) {
        // For example, PACKAGE + "physics.RapierPhysicsPipelineMixin" becomes
        // "physics.RapierPhysicsPipelineMixin", while a name outside PACKAGE passes through
        // unchanged.
        return mixinClassName.startsWith(PACKAGE) ? mixinClassName.substring(PACKAGE.length()) : mixinClassName;
    }

    private static boolean isLoaded(String modId) {
        LoadingModList mods = LoadingModList.get();
        // A null mod list counts as not loaded, so the optional mixin is skipped.
        return mods != null && mods.getModFileById(modId) != null;
    }
}

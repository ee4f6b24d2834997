// NeoForge stand-in: only what the mod calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values by dotted path; no file: the host sets values by path. */
public class ModConfigSpec {
	public final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
	private boolean loaded;

	public boolean isLoaded() {
		return loaded;
	}

	public void load() {
		loaded = true;
	}

	public static class Builder {
		private final ModConfigSpec spec = new ModConfigSpec();
		private final List<String> path = new ArrayList<>();

		/**
		 * The comment lines are dropped here; NeoForge keeps them and writes them to the config
		 * file.
		 */
		public Builder comment(String... lines) {
			return this;
		}

		public Builder push(String name) {
			path.add(name);
			return this;
		}

		public Builder pop() {
			path.removeLast();
			return this;
		}

		private <V extends ConfigValue<?>> V add(String key, V value) {
			path.add(key);
			spec.values.put(String.join(".", path), value);
			path.removeLast();
			return value;
		}

		public BooleanValue define(String key, boolean defaultValue) {
			return add(key, new BooleanValue(defaultValue));
		}

		/**
		 * Both defineInRange overloads ignore min and max, so any value can be set; NeoForge keeps
		 * the range and corrects values outside it.
		 */
		public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
			return add(key, new DoubleValue(defaultValue));
		}

		public IntValue defineInRange(String key, int defaultValue, int min, int max) {
			return add(key, new IntValue(defaultValue));
		}

		public ModConfigSpec build() {
			return spec;
		}
	}

	public static class ConfigValue<T> {
		private final T defaultValue;
		private T value;

		ConfigValue(T defaultValue) {
			this.defaultValue = defaultValue;
			this.value = defaultValue;
		}

		public T get() {
			return value;
		}

		public T getDefault() {
			return defaultValue;
		}

		public void set(T value) {
			this.value = value;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(Boolean defaultValue) {
			super(defaultValue);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(Double defaultValue) {
			super(defaultValue);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(Integer defaultValue) {
			super(defaultValue);
		}
	}
}

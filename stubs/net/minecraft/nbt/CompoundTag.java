// Minecraft stand-in: only what the mod calls.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

/** Numbers and strings are kept as they are; nested tags as tags. */
public class CompoundTag implements Tag {
	private final Map<String, Object> values = new TreeMap<>();

	public void put(String key, Tag tag) {
		values.put(key, tag);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putDouble(String key, double value) {
		values.put(key, value);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public void remove(String key) {
		values.remove(key);
	}

	public int getInt(String key) {
		return values.get(key) instanceof Integer value ? value : 0;
	}

	public double getDouble(String key) {
		return values.get(key) instanceof Double value ? value : 0.0;
	}

	public String getString(String key) {
		return values.get(key) instanceof String value ? value : "";
	}

	public CompoundTag getCompound(String key) {
		return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
	}

	/** An empty list when the key is absent or holds no list of that element type. */
	public ListTag getList(String key, int type) {
		return values.get(key) instanceof ListTag list && list.stream().allMatch(tag -> type == TAG_COMPOUND && tag instanceof CompoundTag) ? list : new ListTag();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}

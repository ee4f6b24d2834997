// Stand-in for NeoForge's Mixin service: classes come from the current game loader, bytes from the launcher's.
package launcher;

import java.io.*;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

@SuppressWarnings("deprecation")
public class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	static volatile ClassLoader game;
	IConsumer<Phase> phases;

	<T extends IMixinInternal> T get(Class<T> c) {
		return getInternal(c);
	}

	@Override
	public void wire(Phase p, IConsumer<Phase> c) {
		phases = c;
	}

	public String getName() {
		return "NeoForge stand-in";
	}

	public boolean isValid() {
		return true;
	}

	public IClassProvider getClassProvider() {
		return this;
	}

	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	public IClassTracker getClassTracker() {
		return null;
	}

	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	public Collection<String> getPlatformAgents() {
		return List.of();
	}

	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	@Override
	public Collection<IContainerHandle> getMixinContainers() {
		return List.of();
	}

	public InputStream getResourceAsStream(String n) {
		return Launcher.BASE.getResourceAsStream(n);
	}

	@Override
	protected ILogger createLogger(String n) {
		return new LoggerAdapterConsole(n);
	}

	public URL[] getClassPath() {
		return new URL[0];
	}

	public Class<?> findClass(String n) throws ClassNotFoundException {
		return findClass(n, true);
	}

	public Class<?> findClass(String n, boolean i) throws ClassNotFoundException {
		return Class.forName(n, i, game);
	}

	public Class<?> findAgentClass(String n, boolean i) throws ClassNotFoundException {
		return Class.forName(n, i, Launcher.BASE);
	}

	public ClassNode getClassNode(String n) throws ClassNotFoundException, IOException {
		return getClassNode(n, true, 0);
	}

	/**
	 * The transformer flag t is ignored and the bytes are read untransformed, whereas NeoForge's
	 * service runs its launcher's transformers when asked.
	 */
	public ClassNode getClassNode(String n, boolean t) throws ClassNotFoundException, IOException {
		return getClassNode(n, t, 0);
	}

	public ClassNode getClassNode(String n, boolean t, int f) throws ClassNotFoundException, IOException {
		try (InputStream in = getResourceAsStream(n.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(n);
			ClassNode c = new ClassNode();
			new ClassReader(in).accept(c, f);
			return c;
		}
	}

	// Mixin's global properties, kept in a map.
	public static final class Props implements IGlobalPropertyService {
		record Key(String name) implements IPropertyKey {}

		final Map<IPropertyKey, Object> map = new HashMap<>();

		public IPropertyKey resolveKey(String n) {
			return new Key(n);
		}

		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey k) {
			return (T) map.get(k);
		}

		public void setProperty(IPropertyKey k, Object v) {
			map.put(k, v);
		}

		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey k, T d) {
			return (T) map.getOrDefault(k, d);
		}

		public String getPropertyString(IPropertyKey k, String d) {
			Object v = map.get(k);
			return v == null ? d : v.toString();
		}
	}
}

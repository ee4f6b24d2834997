// Stand-in for NeoForge's loader: starts Mixin once, then loads the game through a fresh transforming class loader.
package launcher;

import java.io.*;
import java.net.URL;
import java.util.function.Function;
import java.util.regex.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
	static final ClassLoader BASE = Launcher.class.getClassLoader();
	static IMixinTransformer transformer;

	public static void main(String[] args) throws IOException {
		System.getProperties().putIfAbsent("org.slf4j.simpleLogger.logFile", "System.out");
		System.getProperties().putIfAbsent("org.slf4j.simpleLogger.showThreadName", "false");
		Function<String, String> game = newGame(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String l; (l = in.readLine()) != null;) {
			String out = game.apply(l);
			if (out != null && !out.isEmpty()) System.out.print(out);
		}
	}

	@SuppressWarnings("unchecked")
	public static Function<String, String> newGame(String... options) {
		try {
			start();
			Service.game = new GameLoader();
			return (Function<String, String>) Class.forName("game.ConsoleGame", true, Service.game)
					.getConstructor(String[].class).newInstance((Object) options);
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static synchronized void start() throws IOException {
		if (transformer != null) return;
		System.getProperties().putIfAbsent("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		System.setProperty("mixin.service", Service.class.getName());
		MixinBootstrap.init();
		URL toml = BASE.getResource("META-INF/neoforge.mods.toml");
		if (toml != null) try (InputStream in = toml.openStream()) {
			// Any config = "..." line anywhere in the file adds a Mixin config, whereas NeoForge
			// takes them from the [[mixins]] entries.
			Matcher m = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes()));
			while (m.find()) Mixins.addConfiguration(m.group(1));
		}
		Service s = (Service) MixinService.getService();
		s.phases.accept(Phase.DEFAULT);
		// The side is always CLIENT here, whereas NeoForge sets it from the running distribution.
		MixinEnvironment.getCurrentEnvironment().setSide(Side.CLIENT);
		transformer = s.get(IMixinTransformerFactory.class).createTransformer();
	}

	// Child-first for classes in directories (the mod and the game), their bytes passed through Mixin.
	static final class GameLoader extends ClassLoader {
		GameLoader() {
			super("game", BASE);
		}

		@Override
		protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(n)) {
				Class<?> c = findLoadedClass(n);
				if (c != null) return c;
				URL u = n.startsWith("launcher.") ? null : BASE.getResource(n.replace('.', '/') + ".class");
				if (u == null || !"file".equals(u.getProtocol())) return super.loadClass(n, r);
				try (InputStream in = u.openStream()) {
					byte[] b = transformer.transformClassBytes(n, n, in.readAllBytes());
					return defineClass(n, b, 0, b.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(n, e);
				}
			}
		}
	}
}

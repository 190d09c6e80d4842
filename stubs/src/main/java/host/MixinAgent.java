// Stand-in for the host's (NeoForge loader's) mixin application, used by the tests, the start and every run:
// a -javaagent that boots the real Mixin library, adds the mixin configs named by every META-INF/neoforge.mods.toml
// on the class path, and applies them to each class as it is loaded.
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final List<String> SKIPPED = List.of(
            "java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "com/llamalad7/", "org/objectweb/asm/");

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Named outright: else Mixin takes the first service listed on the class path, and the Mixin jar's own
        // (LaunchWrapper's) fails to load when the Mixin jar comes before this one.
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        // The side is the client even when the host runs as a dedicated server, unlike NeoForge's
        // loader, which sets the side of the run.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mixins = new TomlParser().parse(reader).get("mixins");
                if (mixins == null) continue;
                for (Config mixin : mixins) Mixins.addConfiguration(mixin.<String>get("config"));
            }
        }

        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();

        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (internalName == null || SKIPPED.stream().anyMatch(internalName::startsWith)) return null;
                String name = internalName.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM ignores a transformer's exception and loads the class unchanged, so instead
                    // hand it bytes that are no class file: loading the class then fails with ClassFormatError.
                    System.err.println("Mixin failed on " + name + ", which therefore will not load:");
                    t.printStackTrace();
                    return new byte[] {0, 0, 0, 0};
                }
            }
        });
    }
}

// Stand-in for NeoForge's ModConfig: one config file of a mod, "<modid>-<type>.toml" in the config folder.
package net.neoforged.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /** Reads the file into the spec; writes it back when it was missing or held values out of range. */
    public void load(Path configDir) throws Exception {
        Files.createDirectories(configDir);
        Path file = configDir.resolve(fileName);
        boolean existed = Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
            if (existed) config.load();
            if (spec.correct(config) || !existed) config.save();
        }
    }
}

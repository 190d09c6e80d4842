package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Host;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

class BootTest {
    @Test
    void modLoads() throws Exception {
        Host host = Host.boot(Dist.CLIENT, Files.createTempDirectory("boot"));
        assertEquals(2, host.mods.size());
        assertEquals(26, BuiltInRegistries.SOUND_EVENT.entries().size());
        for (KeyMapping k : host.minecraft.options.keyMappings) System.out.println(k.getName() + " " + k.getKey());
    }
}

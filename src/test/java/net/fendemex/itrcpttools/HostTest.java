package net.fendemex.itrcpttools;

import java.nio.file.Files;

import host.Host;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModEntities;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** The client booted once for a test class (each runs in a process of its own), an empty world for each test, the config files' values again after it. */
abstract class HostTest {
    /**
     * Shared by every test in the class; each test gets a fresh world but the same booted client.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot(Dist.CLIENT, Files.createTempDirectory("itrcpttools"));
    }

    @BeforeEach
    void world() {
        host.newWorld();
    }

    @AfterEach
    void configFromFiles() throws Exception {
        // Tests set config fields directly; reloading from the files undoes that before the next
        // test.
        host.loadConfigs();
    }

    /** A Dominator3, or else a TIV2, standing at x, z. */
    static LivingEntity vehicle(boolean dom, double x, double z) {
        return host.spawn(dom ? new Dominator3Entity(TornadoInterceptModEntities.DOMINATOR_3, host.serverLevel)
                : new TIV2Entity(TornadoInterceptModEntities.TIV_2, host.serverLevel), x, 64, z);
    }
}

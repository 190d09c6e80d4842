/*
 * Boots a client-side host once into a temporary game directory and checks what loading the mod
 * leaves behind: the mod classes created, its sound events, key mappings, network payload and the
 * interfaces mixed into the vehicle entities. It then checks how both config files are written,
 * read and range-checked. The host and directory are static, so the config tests read and rewrite
 * the same files the boot created.
 */
package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import dev.protomanly.pmweather.interfaces.ConditionallyPulled;
import host.Host;
import net.fendemex.itrcpttools.event.ClientProxy;
import net.fendemex.itrcpttools.interfaces.IsTurretOccupied;
import net.fendemex.itrcpttools.network.TIVSeatChangeKeyPacket;
import net.fendemex.itrcpttools.sound.ModSounds;
import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class BootTest {
    /**
     * Shared by every test in the class; the config tests resolve their config/ paths against it.
     */
    static Path gameDir;
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        gameDir = Files.createTempDirectory("boot");
        host = Host.boot(Dist.CLIENT, gameDir);
    }

    @Test
    void modLoadsWithSoundsKeysPayloadAndMixins() {
        // On the client both the common entry class and ClientProxy are created; comparing sets
        // keeps the load order out of the check.
        assertEquals(Set.of(IntrcptTools.class, ClientProxy.class), host.mods.stream().map(Object::getClass).collect(Collectors.toSet()));

        // The registry is expected to hold exactly the mod's 26 sounds and nothing from another
        // namespace, so adding or removing a sound must change this count.
        assertEquals(26, BuiltInRegistries.SOUND_EVENT.entries().size());
        assertTrue(BuiltInRegistries.SOUND_EVENT.entries().keySet().stream().allMatch(id -> id.namespace().equals("itrcpttools")));
        assertEquals(ResourceLocation.fromNamespaceAndPath("itrcpttools", "hail12"), ModSounds.HAIL12.get().getLocation());

        Map<String, KeyMapping> keys = host.minecraft.options.keyMappings.stream().collect(Collectors.toMap(KeyMapping::getName, k -> k));
        assertEquals(GLFW.GLFW_KEY_G, keys.get("key.itrcpttools.measure_wind").getKey().value());
        assertEquals(GLFW.GLFW_KEY_B, keys.get("key.itrcpttools.switch_seat").getKey().value());
        assertEquals(GLFW.GLFW_KEY_UP, keys.get("key.itrcpttools.raise_seat").getKey().value());
        // Exactly three mappings exist, so a new key binding has to be added here and must also
        // carry the shared category and in-game conflict context checked below.
        assertEquals(3, keys.size());
        for (KeyMapping key : keys.values()) {
            assertEquals("key.categories.tornadointercept", key.getCategory());
            assertEquals(KeyConflictContext.IN_GAME, key.getKeyConflictContext());
        }

        assertTrue(host.payloads.containsKey(TIVSeatChangeKeyPacket.TYPE));

        // These checks pass only if the mixins were applied at boot: TIV2 gets both interfaces,
        // Dominator3 only ConditionallyPulled.
        assertTrue(ConditionallyPulled.class.isAssignableFrom(TIV2Entity.class));
        assertTrue(IsTurretOccupied.class.isAssignableFrom(TIV2Entity.class));
        assertTrue(ConditionallyPulled.class.isAssignableFrom(Dominator3Entity.class));
    }

    @Test
    void commonConfigIsWrittenWhenMissingAndReadWithRangesEnforced() throws Exception {
        Path file = gameDir.resolve("config/itrcpttools-common.toml");
        // Before the test writes anything, the file already holds the default TIV2 threshold of
        // 220, so the missing file was created at boot.
        assertTrue(Files.readString(file).contains("picktresholdtiv2 = 220"));
        assertEquals(200, IntrcptConfig.dom3Treshold);
        assertTrue(IntrcptConfig.vehiclesHitMobs);

        // Only some keys are given and vehiclehitmobs is left out. The test expects 300 to be
        // kept, 20000 to come back as 120, 54 to leave the Dominator3 threshold at 200, 140 to be
        // kept, and the absent key to keep its true default.
        Files.writeString(file, """
                vehicleremoveclick = false
                anemometerdamage = false
                [tiv2]
                picktresholdtiv2 = 300
                undpicktresholdtiv2 = 20000
                [dominator3]
                picktresholddom3 = 54
                undpicktresholddom3 = 140
                """);
        host.loadConfigs();
        assertEquals(300, IntrcptConfig.tiv2Treshold);
        assertEquals(120, IntrcptConfig.tiv2TresholdUnd);
        assertEquals(200, IntrcptConfig.dom3Treshold);
        assertEquals(140, IntrcptConfig.dom3TresholdUnd);
        assertFalse(IntrcptConfig.vehiclesRemoveCLick);
        assertTrue(IntrcptConfig.vehiclesHitMobs);
        assertFalse(IntrcptConfig.anemometerDamage);
        // The corrected 120 is written back to the file, not only held in memory.
        assertTrue(Files.readString(file).contains("undpicktresholdtiv2 = 120"));

        // Deleting the file and reloading recreates it with defaults, so 220 and anemometer damage
        // true return.
        Files.delete(file);
        host.loadConfigs();
        assertTrue(Files.exists(file));
        assertEquals(220, IntrcptConfig.tiv2Treshold);
        assertTrue(IntrcptConfig.anemometerDamage);
    }

    @Test
    void clientConfigReachesItsFields() throws Exception {
        // The enum values are given by their constant names, 40 passes through unchanged, and the
        // engine volume of 101 is expected back as 100.
        Files.writeString(gameDir.resolve("config/itrcpttools-client.toml"), """
                windunits = "KMH"
                datadisplay = "ON_PRESSED_KEY"
                datadisplayposition = "TOP_RIGHT"
                debrishitvolume = 40
                enginevolume = 101
                """);
        host.loadConfigs();
        assertEquals(IntrcptClientConfig.WindUnits.KMH, IntrcptClientConfig.windUnits);
        assertEquals(IntrcptClientConfig.DataDisplay.ON_PRESSED_KEY, IntrcptClientConfig.dataDisplay);
        assertEquals(IntrcptClientConfig.DataDisplayPosition.TOP_RIGHT, IntrcptClientConfig.dataDisplayPosition);
        assertEquals(40, IntrcptClientConfig.debrisHitVolume);
        assertEquals(100, IntrcptClientConfig.engineVolume);
    }
}

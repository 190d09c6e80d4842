/*
 * Drives the client side of the mod through the host with both vehicle types and checks what a
 * rider sees and hears: the wind HUD text and its placement, body roll and pitch from wind and
 * steering, the anemometer vane and rotor, and debris and hail hit sounds and sparks. Each test
 * spawns vehicles in a fresh world from HostTest and sets static inputs directly, such as
 * WindEngine.wind, the client config or the weather handler. It then ticks the host and reads the
 * client copies of the vehicles, the drawn strings, or the sounds and particles the client level
 * recorded.
 */
package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.protomanly.pmweather.entity.MovingBlock;
import dev.protomanly.pmweather.event.GameBusClientEvents;
import dev.protomanly.pmweather.weather.Storm;
import dev.protomanly.pmweather.weather.WeatherHandlerClient;
import dev.protomanly.pmweather.weather.WindEngine;
import dev.protomanly.pmweather.weather.storms.StormTypes;
import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest extends HostTest {

    /** A client-side field that both vehicles have under the same name. */
    static double field(Entity vehicle, String name) throws Exception {
        // Reads from the client-side copy rather than the server entity, using reflection because
        // TIV2 and Dominator3 share field names but not a type; any number type is widened to
        // double.
        Entity copy = host.clientCopy(vehicle);
        return ((Number) copy.getClass().getField(name).get(copy)).doubleValue();
    }

    /**
     * Fills an inclusive rectangle at height y; the tests use it as ground at 63 and as a roof at
     * 70.
     */
    static void floor(int x0, int z0, int x1, int z1, int y) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) host.placeBlock(new BlockPos(x, y, z));
    }

    static List<String> texts(GuiGraphics frame) {
        return frame.drawn.stream().map(GuiGraphics.DrawnString::text).toList();
    }

    /** Sounds in the weather source: what hits the vehicle, not its engine. */
    static List<Level.PlayedSound> hits(boolean hail) {
        // Keeps weather-source sounds only, split on whether the sound path starts with "hail":
        // true gives hail, false gives debris hits.
        return host.clientLevel.sounds.stream()
                .filter(s -> s.source() == SoundSource.WEATHER && s.sound().location().path().startsWith("hail") == hail).toList();
    }

    /**
     * Compares only x and z, so a sound or particle above the vehicle still counts as near it.
     */
    static boolean near(Vec3 at, Entity vehicle, double reach) {
        return Math.abs(at.x - vehicle.getX()) <= reach && Math.abs(at.z - vehicle.getZ()) <= reach;
    }

    @Test
    void hudShowsWindOfTheRiddenVehicleInTheConfiguredUnitsAndPlace() {
        IntrcptClientConfig.windUnits = IntrcptClientConfig.WindUnits.KMH;
        IntrcptClientConfig.dataDisplayPosition = IntrcptClientConfig.DataDisplayPosition.TOP_RIGHT;
        LivingEntity tiv = vehicle(false, 0, 0);
        host.rightClick(host.addPlayer(0, 64, 2), tiv);
        // The HUD figures follow from these inputs: a wind of 100 shows as 160.9 km/h (100 ×
        // 1.609), and 0.5 blocks a tick at 20 ticks a second is 10 m/s, shown as 36 km/h.
        WindEngine.wind = new Vec3(0, 0, 100);
        tiv.setDeltaMovement(new Vec3(0.5, 0, 0));
        host.tick(12);

        GuiGraphics frame = host.frame(0);
        assertEquals(List.of("Wind max:§a 160.9 km/h", "Vehicle speed: 36 km/h", "Wind data:§a 160.9 km/h, from: 12°"), texts(frame));
        // The third string is expected at 529 and 4 scaled by 0.68, its top-right place.
        assertEquals(529 * 0.68F, frame.drawn.get(2).x(), 1e-3);
        assertEquals(4 * 0.68F, frame.drawn.get(2).y(), 1e-3);
    }

    @Test
    void hudOnKeyShowsOnlyWhileGIsHeldAndReadsNoWindWhenDamaged() {
        IntrcptClientConfig.windUnits = IntrcptClientConfig.WindUnits.MPS;
        IntrcptClientConfig.dataDisplay = IntrcptClientConfig.DataDisplay.ON_PRESSED_KEY;
        LivingEntity dom = vehicle(true, 0, 0);
        ServerPlayer player = host.addPlayer(0, 64, 2);
        host.rightClick(player, dom);
        WindEngine.wind = new Vec3(0, 0, 100);
        // With ON_PRESSED_KEY nothing is drawn until G is held, even while riding.
        host.tick(6);
        assertEquals(List.of(), texts(host.frame(0)));

        host.key(GLFW.GLFW_KEY_G, true);
        GuiGraphics frame = host.frame(0);
        // In m/s the same wind of 100 reads 44.7 (100 × 0.447), and with no velocity set the
        // vehicle speed is 0.
        assertEquals(List.of("Wind max:§a 44.7 m/s", "Vehicle speed: 0 m/s", "Wind data:§a 44.7 m/s, from: 0°"), texts(frame));
        assertEquals(341 * 0.68F, frame.drawn.get(2).y(), 1e-3);
        host.key(GLFW.GLFW_KEY_G, false);
        assertEquals(List.of(), texts(host.frame(0)));

        // Once the Dominator3 is marked damaged, the wind data line reads 0.0 under another colour
        // code, although the wind is unchanged.
        dom.getEntityData().set(Dominator3Entity.DATA_domDamaged, 1);
        host.key(GLFW.GLFW_KEY_G, true);
        host.tick(6);
        assertEquals("Wind data:§9 0.0 m/s, from: 0°", texts(host.frame(0)).get(2));

        // Leaving the vehicle clears the HUD even with G still held.
        player.stopRiding();
        host.tick(2);
        assertEquals(List.of(), texts(host.frame(0)));
    }

    @Test
    void windRollsTheVehicleMoreWhenDeployedWithinBounds() throws Exception {
        // With these thresholds, a wind of 78 is expected to roll a deployed vehicle of either
        // type to 10.2 and an undeployed one, turned to yaw 180, to -5.
        IntrcptConfig.tiv2Treshold = IntrcptConfig.dom3Treshold = 100;
        IntrcptConfig.tiv2TresholdUnd = IntrcptConfig.dom3TresholdUnd = 60;
        floor(-4, -4, 34, 4, 63);
        LivingEntity[] deployed = {vehicle(false, 0, 0), vehicle(true, 30, 0)};
        LivingEntity[] undeployed = {vehicle(false, 0, 40), vehicle(true, 30, 40)};
        deployed[0].getEntityData().set(TIV2Entity.DATA_Deployed, true);
        deployed[1].getEntityData().set(Dominator3Entity.DATA_Deployed, true);
        for (LivingEntity v : undeployed) v.yBodyRot = 180;
        WindEngine.wind = new Vec3(78, 0, 0);
        host.tick(30);
        for (int i = 0; i < 2; i++) {
            assertEquals(10.2, field(deployed[i], "smoothRollAngle"), 0.01);
            assertEquals(-5, field(undeployed[i], "smoothRollAngle"), 0.1);
        }
    }

    @Test
    void drivingLeansAndPitchesTheMovingVehicle() throws Exception {
        LivingEntity[] vehicles = {vehicle(false, 0, 0), vehicle(true, 20, 0)};
        for (LivingEntity v : vehicles) {
            v.getPersistentData().putBoolean("TurnLeft", true);
            v.getPersistentData().putBoolean("DriveForward", true);
        }
        // The steering and driving flags alone, with no DriveSpeed, leave roll and pitch at zero.
        host.tick(10);
        for (LivingEntity v : vehicles) {
            assertEquals(0, field(v, "smoothRollAngle"));
            assertEquals(0, field(v, "smoothPitchAngle"));
        }

        // With a DriveSpeed of 0.05, a left turn leans the TIV2 to about -2 and the Dominator3 to
        // about -3, and both pitch to about -2.
        for (LivingEntity v : vehicles) v.getPersistentData().putDouble("DriveSpeed", 0.05);
        host.tick(30);
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? -2 : -3, field(vehicles[i], "smoothRollAngle"), 0.1);
            assertEquals(-2, field(vehicles[i], "smoothPitchAngle"), 0.1);
        }

        // Releasing the turn makes the roll swing past zero to above 2 before settling at exactly
        // 0, so the maximum is tracked tick by tick.
        for (LivingEntity v : vehicles) v.getPersistentData().putBoolean("TurnLeft", false);
        double[] max = new double[2];
        for (int t = 0; t < 40; t++) {
            host.tick();
            for (int i = 0; i < 2; i++) max[i] = Math.max(max[i], field(vehicles[i], "smoothRollAngle"));
        }
        for (int i = 0; i < 2; i++) {
            assertTrue(max[i] > 2, "leans back past the turn: " + max[i]);
            assertEquals(0, field(vehicles[i], "smoothRollAngle"));
        }
    }

    @Test
    void vaneTurnsTheShortWayToTheApparentWindAndRotorSpinsWithIt() throws Exception {
        LivingEntity[] vehicles = {vehicle(false, 0, 0), vehicle(true, 0, 20)};
        // Moving at -0.5 along x, the vane goes from 0 toward 270 by passing through 360 rather
        // than through 90, so after one tick it already reads above 270.
        for (LivingEntity v : vehicles) v.setDeltaMovement(new Vec3(-0.5, 0, 0));
        host.tick();
        for (LivingEntity v : vehicles) assertTrue(field(v, "vaneAngle") > 270, "from 0 to 270 through 360");
        host.tick(29);
        double[] spin = new double[2];
        for (int i = 0; i < 2; i++) {
            assertEquals(270, field(vehicles[i], "vaneAngle"), 2);
            spin[i] = field(vehicles[i], "smoothAngleRotationalVel");
            // After 30 ticks the vane is within 2 of 270, and the rotor spins at about 76.94 from
            // the vehicle's motion alone.
            assertEquals(76.94, spin[i], 0.1);
        }

        for (LivingEntity v : vehicles) v.setDeltaMovement(Vec3.ZERO);
        host.tick(20);
        // Stopped for 20 ticks, the rotor keeps 0.816 of that speed, so it slows gradually rather
        // than halting.
        for (int i = 0; i < 2; i++) assertEquals(0.816 * spin[i], field(vehicles[i], "smoothAngleRotationalVel"), 0.1);

        // A wind of 100 along z then drives the rotor of both vehicles to 108.89.
        WindEngine.wind = new Vec3(0, 0, 100);
        host.tick(6);
        for (LivingEntity v : vehicles) assertEquals(108.89, field(v, "smoothAngleRotationalVel"), 0.01);
    }

    @Test
    void debrisAndHailSoundOnVehiclesInTheOpen() {
        IntrcptClientConfig.debrisHitVolume = 40;
        // The second floor, at y 70 over x 36 to 44, roofs the vehicle at x 40. A moving block is
        // still spawned beside it at x 45, so cover rather than distance must keep it silent.
        floor(-4, -4, 44, 4, 63);
        floor(36, -4, 44, 4, 70);
        LivingEntity[] open = {vehicle(false, 0, 0), vehicle(true, 20, 0)};
        LivingEntity roofed = vehicle(false, 40, 0);
        for (LivingEntity v : open) host.spawn(new MovingBlock(MovingBlock.TYPE, host.serverLevel), v.getX(), 64, v.getZ());
        host.spawn(new MovingBlock(MovingBlock.TYPE, host.serverLevel), 45, 64, 0);
        ((WeatherHandlerClient) GameBusClientEvents.weatherHandler).hail = 0.5F;
        host.tick(200);
        for (LivingEntity v : open) {
            assertTrue(hits(false).stream().anyMatch(s -> near(s.position(), v, 1)));
            assertTrue(hits(true).stream().anyMatch(s -> near(s.position(), v, 3)));
        }
        // Debris hits play at 0.4 from the configured 40, hail plays between 0.15 and 0.25, and no
        // sound of either kind is heard within 5 blocks of the roofed vehicle.
        assertTrue(hits(false).stream().allMatch(s -> s.volume() == 0.4F && !near(s.position(), roofed, 5)));
        assertTrue(hits(true).stream().allMatch(s -> s.volume() >= 0.15F && s.volume() <= 0.25F && !near(s.position(), roofed, 5)));

        int hail = hits(true).size();
        // With no client weather handler, hail stops, so the count taken before must not grow.
        GameBusClientEvents.weatherHandler = null;
        host.tick(10);
        assertEquals(hail, hits(true).size(), "no client weather yet: no hail");
    }

    @Test
    void nearATornadicSupercellHitsSoundAndSparksFly() {
        IntrcptClientConfig.debrisHitVolume = 40;
        IntrcptConfig.tiv2TresholdUnd = IntrcptConfig.dom3TresholdUnd = 1000;
        // Two supercells are added to the client's storm list. The vehicles 100 blocks out along x
        // and z are expected to be hit and to throw sparks above y 66, while the one at (10, 0)
        // gets neither.
        GameBusClientEvents.weatherHandler.getStorms().add(new Storm(host.clientLevel, StormTypes.SUPERCELL, new Vec3(0, 64, 0), 300, 3));
        LivingEntity[] inRing = {vehicle(false, 100, 0), vehicle(true, 0, 100)};
        GameBusClientEvents.weatherHandler.getStorms().add(new Storm(host.clientLevel, StormTypes.SUPERCELL, new Vec3(10, 64, -100), 300, 2));
        LivingEntity inCore = vehicle(false, 10, 0);
        WindEngine.wind = new Vec3(0, 0, 250);
        host.tick(2000);
        for (LivingEntity v : inRing) {
            assertTrue(hits(false).stream().anyMatch(s -> near(s.position(), v, 1)));
            assertTrue(host.clientLevel.particles.stream().anyMatch(p -> near(p.position(), v, 3) && p.position().y > 66));
        }
        // Every hit plays at 0.4 and every particle is an electric spark, none within 5 blocks of
        // the vehicle at (10, 0).
        assertTrue(hits(false).stream().allMatch(s -> s.volume() == 0.4F && !near(s.position(), inCore, 5)));
        assertTrue(host.clientLevel.particles.stream().allMatch(p -> p.type() == ParticleTypes.ELECTRIC_SPARK && !near(p.position(), inCore, 5)));
    }
}

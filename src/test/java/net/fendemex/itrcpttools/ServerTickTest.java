/*
 * Runs server ticks on either vehicle kind, chosen by a boolean (false for a TIV2, true for a
 * Dominator3). It checks three behaviours: ramming living things by speed, the anemometer's stored
 * peak wind and breakage, and experience for a rider in strong wind. Wind comes from the static
 * WindEngine.wind, and tests set IntrcptConfig switches to turn ramming and anemometer damage off.
 * Results are read from the vehicle's synced integer data through keys and data, from health and
 * motion, and from the sounds the server level records.
 */
package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.protomanly.pmweather.weather.WindEngine;
import net.fendemex.itrcpttools.sound.ModSounds;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class ServerTickTest extends HostTest {

    /** Damaged, windMAX, mastXang, mastZang of the vehicle. */
    static List<EntityDataAccessor<Integer>> keys(boolean dom) {
        // Index 0 is the damaged flag and index 1 the stored peak wind; tests read and set those
        // two by position.
        return dom ? List.of(Dominator3Entity.DATA_domDamaged, Dominator3Entity.DATA_windMAX, Dominator3Entity.DATA_mastXang, Dominator3Entity.DATA_mastZang)
                : List.of(TIV2Entity.DATA_tivDamaged, TIV2Entity.DATA_windMAX, TIV2Entity.DATA_mastXang, TIV2Entity.DATA_mastZang);
    }

    static int[] data(boolean dom, Entity vehicle) {
        // Reads the four values in keys order into an array, so a whole state compares in one
        // assertArrayEquals.
        return keys(dom).stream().mapToInt(vehicle.getEntityData()::get).toArray();
    }

    static Pig pig(double x, double z) {
        return host.spawn(new Pig(EntityType.PIG, host.serverLevel), x, 64, z);
    }

    /** A vehicle driving at the given blocks per tick into a pig next to it, for one tick. */
    static Pig ram(boolean dom, double perTick) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        // The pig starts one block ahead along x, so one tick of motion reaches it.
        Pig pig = pig(1, 0);
        vehicle.setDeltaMovement(new Vec3(perTick, 0, 0));
        host.tick();
        return pig;
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void rammingHurtsByItsSpeedAndKillsAbove27(boolean dom) {
        // At 0.5 blocks per tick the pig loses 10 of its 20 health and is thrown forward (over 0.9
        // along x) and upward. The only sound is CAR_1 at volume 0.2.
        Pig pig = ram(dom, 0.5);
        assertEquals(10, pig.getHealth(), 1e-6);
        assertTrue(pig.getDeltaMovement().x > 0.9 && pig.getDeltaMovement().y > 0);
        Level.PlayedSound sound = host.serverLevel.sounds.get(0);
        assertEquals(List.of(ModSounds.CAR_1.get()), host.serverLevel.sounds.stream().map(Level.PlayedSound::sound).toList());
        assertEquals(0.2f, sound.volume(), 1e-6);

        // A new world clears the recorded sounds. At 1.5 blocks per tick the pig is removed and
        // exactly one of three crash sounds plays.
        host.newWorld();
        pig = ram(dom, 1.5);
        assertTrue(pig.isRemoved());
        assertEquals(1, host.serverLevel.sounds.size());
        assertTrue(List.of(ModSounds.CAR_1.get(), ModSounds.CAR_3.get(), ModSounds.CAR_4.get()).contains(host.serverLevel.sounds.get(0).sound()));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void rammingSparesPlayersVehiclesRidersAndOwnedPets(boolean dom) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        ServerPlayer player = host.addPlayer(1, 64, 0);
        // The other vehicle stands 1.5 along z and the pig rides this one; the owned wolf belongs
        // to the player, the stray to no one.
        LivingEntity other = vehicle(!dom, 0, 1.5);
        Pig rider = pig(0, 0);
        rider.startRiding(vehicle);
        Wolf owned = host.spawn(new Wolf(EntityType.WOLF, host.serverLevel), 1, 64, -1);
        owned.setOwnerUUID(player.getUUID());
        Wolf stray = host.spawn(new Wolf(EntityType.WOLF, host.serverLevel), 1, 64, 1);
        vehicle.setDeltaMovement(new Vec3(0.5, 0, 0));
        host.tick();
        // Spared entities keep 20 health and get no knockback, while the stray wolf takes the same
        // 10 damage a pig does.
        for (LivingEntity spared : List.of(player, other, rider, owned)) {
            assertEquals(20, spared.getHealth());
            assertEquals(Vec3.ZERO, spared.getDeltaMovement());
        }
        assertEquals(10, stray.getHealth(), 1e-6);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void rammingSwitchedOffHitsNothing(boolean dom) {
        // With hits switched off, even the killing speed leaves the pig whole and plays no sound.
        IntrcptConfig.vehiclesHitMobs = false;
        Pig pig = ram(dom, 1.5);
        assertFalse(pig.isRemoved());
        assertEquals(20, pig.getHealth());
        assertTrue(host.serverLevel.sounds.isEmpty());
    }

    @ParameterizedTest
    @CsvSource({"false, 300, 0, 10", "true, 250, 0, 20"})
    void anemometerKeepsPeakAndBreaksAbove1_2TimesThreshold(boolean dom, int breaking, int mastX, int mastZ) {
        if (dom) IntrcptConfig.tiv2Treshold = 55; else IntrcptConfig.dom3Treshold = 55;
        LivingEntity vehicle = vehicle(dom, 0, 0);
        vehicle.setYRot(90);
        // Wind (-80, 0, 100) has speed hypot(80, 100) = 128.06, stored as the whole number 128 in
        // the peak, with no damage or mast tilt yet.
        WindEngine.wind = new Vec3(-80, 0, 100);
        host.tick();
        assertArrayEquals(new int[] {0, 128, 0, 0}, data(dom, vehicle));
        float dir = dom ? ((Dominator3Entity) vehicle).winddir : ((TIV2Entity) vehicle).winddir;
        double speed = dom ? ((Dominator3Entity) vehicle).WindSpeed : ((TIV2Entity) vehicle).WindSpeed;
        assertEquals(38, dir);
        assertEquals(Math.hypot(80, 100), speed, 1e-9);

        // A weaker wind over 10 ticks keeps the peak at 128 and breaks nothing.
        WindEngine.wind = new Vec3(0, 0, 50);
        host.tick(10);
        assertEquals(128, data(dom, vehicle)[1]);
        assertTrue(host.serverLevel.sounds.isEmpty());

        // At the breaking speed the vehicle is damaged, the peak and mast angles are set and match
        // on the client copy, and one weather-source sound plays.
        WindEngine.wind = new Vec3(0, 0, breaking);
        host.tick(10);
        assertArrayEquals(new int[] {1, breaking, mastX, mastZ}, data(dom, host.clientCopy(vehicle)));
        assertEquals(1, host.serverLevel.sounds.size());
        assertEquals(SoundSource.WEATHER, host.serverLevel.sounds.get(0).source());

        // Once the anemometer is broken, a stronger wind no longer raises the stored peak.
        WindEngine.wind = new Vec3(0, 0, breaking + 100);
        host.tick(10);
        assertEquals(breaking, data(dom, vehicle)[1]);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void anemometerSwitchedOffNeverBreaks(boolean dom) {
        IntrcptConfig.anemometerDamage = false;
        LivingEntity vehicle = vehicle(dom, 0, 0);
        // With damage off, 1000 mph is stored as the peak and the vehicle stays whole.
        WindEngine.wind = new Vec3(0, 0, 1000);
        host.tick(20);
        assertArrayEquals(new int[] {0, 1000, 0, 0}, data(dom, vehicle));
        assertTrue(host.serverLevel.sounds.isEmpty());
    }

    @ParameterizedTest
    @CsvSource({"false, 3", "true, 0"})
    void riderEarnsExperienceFromStrongWind(boolean dom, int at120) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        ServerPlayer player = host.addPlayer(0, 64, 0);
        player.startRiding(vehicle);
        // At 120 mph a TIV2 rider gains 3 experience in 10 ticks and a Dominator3 rider gains
        // none; at 130 both gain 3.
        WindEngine.wind = new Vec3(0, 0, 120);
        host.tick(10);
        assertEquals(at120, player.totalExperience);

        WindEngine.wind = new Vec3(0, 0, 130);
        host.tick(10);
        assertEquals(at120 + 3, player.totalExperience);

        // Damage is switched off so that 500 mph cannot break the anemometer, and this stretch
        // adds 10.
        IntrcptConfig.anemometerDamage = false;
        WindEngine.wind = new Vec3(0, 0, 500);
        host.tick(10);
        assertEquals(at120 + 13, player.totalExperience);

        // Marking the vehicle damaged stops the experience.
        vehicle.getEntityData().set(keys(dom).get(0), 1);
        host.tick(10);
        assertEquals(at120 + 13, player.totalExperience);
    }
}

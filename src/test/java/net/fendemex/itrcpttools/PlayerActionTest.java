/*
 * Checks server-side player actions on both vehicles, running each test once for a TIV2 and once
 * for a Dominator3. It covers boarding up to the seat count, repair with a vehicle anemometer,
 * sneaking removal and the cases where it is refused, and which damage reaches the vehicle and its
 * riders. Vehicles are spawned at the origin in a fresh world with players nearby, and HostTest
 * reloads the config files after each test.
 */
package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModItems;
import net.mcreator.tiv.init.TornadoInterceptModSounds;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class PlayerActionTest extends HostTest {

    /**
     * Each vehicle type keeps its damage state under its own accessor; the tests use 1 for damaged
     * and 0 for repaired.
     */
    static EntityDataAccessor<Integer> damaged(boolean dom) {
        return dom ? Dominator3Entity.DATA_domDamaged : TIV2Entity.DATA_tivDamaged;
    }

    /**
     * Players stand at x 3, outside the vehicle, holding the given number of vehicle anemometers.
     */
    static ServerPlayer holding(int anemometers) {
        ServerPlayer player = host.addPlayer(3, 64, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TornadoInterceptModItems.VEHICLE_ANEMOMETER.get(), anemometers));
        return player;
    }

    /**
     * Counts plays of the TIV2 death sound in the server level; the tests expect this same sound
     * for both vehicle types.
     */
    static long deathSounds() {
        return host.serverLevel.sounds.stream().filter(s -> s.sound().equals(TornadoInterceptModSounds.TIV2DEATH.get())).count();
    }

    @ParameterizedTest
    @CsvSource({"false, 3", "true, 5"})
    void rightClickBoardsUpToTheSeatCount(boolean dom, int seats) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        List<ServerPlayer> players = new ArrayList<>();
        // One more player than there are seats (4 for TIV2, 6 for Dominator3), so the last
        // right-click must board no one.
        for (int i = 0; i <= seats; i++) {
            ServerPlayer player = host.addPlayer(3, 64, i);
            host.rightClick(player, vehicle);
            players.add(player);
        }
        assertEquals(players.subList(0, seats), vehicle.getPassengers());
        assertNull(players.get(seats).getVehicle());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void anemometerRepairsADamagedVehicleFromOutside(boolean dom) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        vehicle.getEntityData().set(damaged(dom), 1);
        ServerPlayer rider = holding(3);
        rider.startRiding(vehicle);
        // A rider clicking from inside neither repairs the vehicle nor spends an anemometer.
        host.rightClick(rider, vehicle);
        assertEquals(1, vehicle.getEntityData().get(damaged(dom)));
        assertEquals(3, rider.getMainHandItem().getCount());

        ServerPlayer outside = holding(3);
        // From outside, one anemometer repairs the vehicle, and the click does not board it.
        host.rightClick(outside, vehicle);
        assertEquals(0, vehicle.getEntityData().get(damaged(dom)));
        assertEquals(2, outside.getMainHandItem().getCount());
        assertNull(outside.getVehicle());

        // A second click on the now undamaged vehicle spends nothing and still does not board.
        host.rightClick(outside, vehicle);
        assertEquals(2, outside.getMainHandItem().getCount());
        assertNull(outside.getVehicle());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void sneakingClickRemovesTheVehicle(boolean dom) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        // A pig aboard does not block removal; only a player does, as the next test shows.
        host.spawn(new Pig(EntityType.PIG, host.serverLevel), 0, 64, 0).startRiding(vehicle);
        ServerPlayer player = host.addPlayer(3, 64, 0);
        player.setShiftKeyDown(true);
        host.rightClick(player, vehicle);
        assertTrue(vehicle.isRemoved());
        assertEquals(1, deathSounds());
        assertNull(player.getVehicle());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void removalRefusedWithAPlayerAboardOrSwitchedOff(boolean dom) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        ServerPlayer driver = host.addPlayer(0, 64, 0);
        host.rightClick(driver, vehicle);
        ServerPlayer player = host.addPlayer(3, 64, 0);
        player.setShiftKeyDown(true);
        host.rightClick(player, vehicle);
        assertFalse(vehicle.isRemoved());

        driver.stopRiding();
        player.stopRiding();
        // With removal switched off in the config, even an empty vehicle stays and no death sound
        // plays.
        IntrcptConfig.vehiclesRemoveCLick = false;
        host.rightClick(player, vehicle);
        assertFalse(vehicle.isRemoved());
        assertEquals(0, deathSounds());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void vehicleIgnoresMobMeleeButNotPlayers(boolean dom) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        // Mob melee leaves health at 20, while a player attack of 5 brings it to 15.
        vehicle.hurt(new DamageSource(DamageTypes.MOB_ATTACK), 5);
        assertEquals(20, vehicle.getHealth());
        vehicle.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK), 5);
        assertEquals(15, vehicle.getHealth());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void riderTakesNoFireMobOrExplosionDamageAndIsPutOut(boolean dom) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        ServerPlayer rider = host.addPlayer(0, 64, 0);
        ServerPlayer walker = host.addPlayer(3, 64, 0);
        host.rightClick(rider, vehicle);
        // Each of these damage types is blocked for a rider and also puts out the 100 fire ticks
        // set just before it.
        for (ResourceLocation type : List.of(DamageTypes.ON_FIRE, DamageTypes.IN_FIRE, DamageTypes.MOB_ATTACK, DamageTypes.EXPLOSION)) {
            rider.setRemainingFireTicks(100);
            rider.hurt(new DamageSource(type), 2);
            assertEquals(20, rider.getHealth(), type.toString());
            assertEquals(0, rider.getRemainingFireTicks(), type.toString());
        }
        rider.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK), 2);
        assertEquals(18, rider.getHealth());
        // The walker does take the explosion, so the immunity holds for riders only: 20 − 2 = 18.
        walker.hurt(new DamageSource(DamageTypes.EXPLOSION), 2);
        assertEquals(18, walker.getHealth());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void fallDamageStartsThreeBlocksLaterAndNoneWithCreativeDriver(boolean dom) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        DamageSource fall = new DamageSource(DamageTypes.FALL);
        // Fall damage starts three blocks later: 6 blocks does nothing, and 10 deals 10 − 6 = 4.
        vehicle.causeFallDamage(6, 1, fall);
        assertEquals(20, vehicle.getHealth());
        vehicle.causeFallDamage(10, 1, fall);
        assertEquals(16, vehicle.getHealth());

        ServerPlayer driver = host.addPlayer(0, 64, 0);
        host.rightClick(driver, vehicle);
        vehicle.causeFallDamage(10, 1, fall);
        assertEquals(12, vehicle.getHealth());
        // With a creative driver, even a 30-block fall does no damage.
        driver.gameMode = GameType.CREATIVE;
        vehicle.causeFallDamage(30, 1, fall);
        assertEquals(12, vehicle.getHealth());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void fireDoesNotHurtTheVehicle(boolean dom) {
        LivingEntity vehicle = vehicle(dom, 0, 0);
        vehicle.setRemainingFireTicks(100);
        // 60 ticks of burning followed by a direct in-fire hit leave health at 20.
        host.tick(60);
        vehicle.hurt(new DamageSource(DamageTypes.IN_FIRE), 5);
        assertEquals(20, vehicle.getHealth());
    }
}

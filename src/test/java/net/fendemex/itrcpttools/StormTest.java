/*
 * Checks when storms pull and wind pushes a TIV2 or Dominator3, depending on the deployment flag,
 * the blocks around the vehicle and the IS_DEPLOYED effect. It also checks that a TIV2 rider does
 * not burn from weather fire. Each case builds a fresh world with vehicle, placing its block set
 * first, then blow adds a storm and wind and reports from the vehicle's motion whether it was
 * pulled, pushed or both. The weighed figures in the messages are the raw wind times 1.2, because
 * the wind crosses the body side-on.
 */
package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import dev.protomanly.pmweather.weather.Storm;
import dev.protomanly.pmweather.weather.WindEngine;
import dev.protomanly.pmweather.weather.storms.StormTypes;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModEntities;
import net.mcreator.tiv.init.TornadoInterceptModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StormTest extends HostTest {
    /**
     * No blocks near the vehicle, so every side is open.
     */
    private static final List<BlockPos> OPEN = List.of();
    // The sideways rays of the centre (x 0.5) and of the points 2.5 behind (x 3.0) and 2.3 ahead (x -1.8)
    // cross these blocks at the vehicle's level: each point then has 0.85 * 0.85 instead of 0.85^4.
    private static final List<BlockPos> BESIDE = new ArrayList<>();
    // Every ray ends 0.3 below the vehicle's feet, so ground under and around it shelters all four sides.
    private static final List<BlockPos> GROUND = new ArrayList<>();

    static {
        // Three x columns, each with a block at z 1 and z -1: six blocks in all.
        for (int x : new int[] {-2, 0, 3}) {
            BESIDE.add(new BlockPos(x, 64, 1));
            BESIDE.add(new BlockPos(x, 64, -1));
        }
        // A 10 by 3 floor at y 63, from x -4 to 5 and z -1 to 1.
        for (int x = -4; x <= 5; x++) {
            for (int z = -1; z <= 1; z++) GROUND.add(new BlockPos(x, 63, z));
        }
    }

    /** A fresh world with a vehicle at (0.5, 64, 0.5), body along x: a wind along z weighs 1.2 on it. */
    private static LivingEntity vehicle(boolean tiv2, int deployed, List<BlockPos> blocks) {
        host.newWorld();
        // Blocks go in before the spawn, so the vehicle starts among them.
        blocks.forEach(host::placeBlock);
        LivingEntity v = tiv2 ? new TIV2Entity(TornadoInterceptModEntities.TIV_2, host.serverLevel)
                : new Dominator3Entity(TornadoInterceptModEntities.DOMINATOR_3, host.serverLevel);
        v.yBodyRot = 90;
        // Deployed 0 leaves both flags unset; 1 and 2 pick the matching flag.
        if (deployed > 0) v.getEntityData().set(flag(v, deployed), true);
        return host.spawn(v, 0.5, 64, 0.5);
    }

    private static EntityDataAccessor<Boolean> flag(LivingEntity v, int deployed) {
        if (v instanceof TIV2Entity) return deployed == 1 ? TIV2Entity.DATA_Deployed : TIV2Entity.DATA_Deployed2;
        return deployed == 1 ? Dominator3Entity.DATA_Deployed : Dominator3Entity.DATA_Deployed2;
    }

    /** Two ticks of wind along z with a storm 20 blocks along x: the storm lifts what it pulls, the wind moves along z. */
    private static String blow(LivingEntity v, double wind) {
        WindEngine.wind = new Vec3(0, 0, wind);
        // The storm is 20 blocks off with width 100, so it pulls at 1 - 20/100 = 0.8: each tick
        // that shouldPull agrees, it adds 0.16 toward the storm and 0.08 upward. Wind over 40
        // pushes by 0.0005 of itself along z when shouldPush agrees.
        host.serverWeather.getStorms().add(new Storm(host.serverLevel, StormTypes.SUPERCELL, new Vec3(20.5, 64, 0.5), 100, 1));
        host.tick(2);
        Vec3 d = v.getDeltaMovement();
        // The result is empty when neither acted, pushed for wind alone, and pulledpushed for
        // both.
        return (d.y > 0 ? "pulled" : "") + (d.z > 0 ? "pushed" : "");
    }

    @Test
    void undeployedVehiclesGoFromTheirUndeployedThreshold() {
        // Weighed by 1.2, 95 becomes 114 and 105 becomes 126.
        for (boolean tiv2 : new boolean[] {false, true}) assertEquals("", blow(vehicle(tiv2, 0, OPEN), 95), "114 weighed");
        assertEquals("pulledpushed", blow(vehicle(false, 0, OPEN), 105), "126 weighed");
        assertEquals("pulledpushed", blow(vehicle(true, 0, OPEN), 125));
    }

    @Test
    void deployedHoldsUntilItsShelteredThresholdThenLosesDeployment() {
        for (boolean tiv2 : new boolean[] {false, true}) {
            // Sheltered, 1.15 * threshold * 0.7225 is 182.8 (TIV2) and 166.2 (Dominator3) weighed mph.
            double holds = tiv2 ? 150 : 135;
            LivingEntity v = vehicle(tiv2, 1, BESIDE);
            // Weighed, the TIV2's 150 is 180, under 182.8, and 155 is 186, over it. For the
            // Dominator3, 135 is 162, under 166.2, and 140 is 168, over.
            assertEquals("", blow(v, holds));
            assertTrue(v.getEntityData().get(flag(v, 1)));
            v = vehicle(tiv2, 1, BESIDE);
            assertEquals("pulledpushed", blow(v, holds + 5));
            assertFalse(v.getEntityData().get(flag(v, 1)));
            // Open, 0.85^4 is about 0.522 against 0.7225 sheltered. That drops the limit to about
            // 132 weighed for the TIV2 and 120 for the Dominator3, both below 180 and 162.
            v = vehicle(tiv2, 1, OPEN);
            assertEquals("pulledpushed", blow(v, holds), "open, 0.85^4");
            assertFalse(v.getEntityData().get(flag(v, 1)));
        }
    }

    @Test
    void deployed2HoldsBelowTheLargerOfUndeployedAndShelteredThresholds() {
        for (boolean tiv2 : new boolean[] {false, true}) assertEquals("", blow(vehicle(tiv2, 2, OPEN), 95), "114 weighed");
        // On the ground 0.7 * threshold: 154 (TIV2) and 140 (Dominator3) weighed mph.
        assertEquals("", blow(vehicle(true, 2, GROUND), 125));
        assertEquals("pulledpushed", blow(vehicle(true, 2, GROUND), 130));
        assertEquals("", blow(vehicle(false, 2, GROUND), 112));
        assertEquals("pulledpushed", blow(vehicle(false, 2, GROUND), 120));
    }

    @Test
    void tiv2WithIsDeployedEffectResistsThePull() {
        LivingEntity tiv = vehicle(true, 0, OPEN);
        // The effect keeps the pull off up to 1.15 × 220 = 253. At 200 the TIV2 is only pushed and
        // keeps the effect; at 260 it is pulled and loses the effect.
        tiv.addEffect(new MobEffectInstance(TornadoInterceptModMobEffects.IS_DEPLOYED));
        assertEquals("pushed", blow(tiv, 200));
        assertTrue(tiv.hasEffect(TornadoInterceptModMobEffects.IS_DEPLOYED));

        tiv = vehicle(true, 0, OPEN);
        tiv.addEffect(new MobEffectInstance(TornadoInterceptModMobEffects.IS_DEPLOYED));
        assertEquals("pulledpushed", blow(tiv, 260), "over 1.15 * 220");
        assertFalse(tiv.hasEffect(TornadoInterceptModMobEffects.IS_DEPLOYED));

        // Without the effect, 105 pushes an undeployed TIV2 but does not pull it.
        assertEquals("pushed", blow(vehicle(true, 0, OPEN), 105), "the storm's own wind is under 120");
    }

    @Test
    void weatherFireSparesTiv2RidersOnly() {
        TIV2Entity tiv = host.spawn(new TIV2Entity(TornadoInterceptModEntities.TIV_2, host.serverLevel), 0.5, 64, 0.5);
        ServerPlayer rider = host.addPlayer(2, 64, 2);
        ServerPlayer walker = host.addPlayer(8, 64, 8);
        host.rightClick(rider, tiv);
        assertSame(tiv, rider.getVehicle());
        // Both players burn for 50 ticks, and the fire damage per tick is the remaining ticks / 20
        // + 1, at most 4. The TIV2 rider is put out unhurt, while the walker loses 3 and keeps
        // burning.
        rider.setRemainingFireTicks(50);
        walker.setRemainingFireTicks(50);
        host.tick();
        assertEquals(20, rider.getHealth());
        assertFalse(rider.isOnFire());
        assertEquals(17, walker.getHealth(), "49 fire ticks left: 49 / 20 + 1");
        assertTrue(walker.isOnFire());
    }
}

/*
 * Checks how the vehicle models and the anemometer layer are posed from client entity state during
 * a rendered frame. Tests spawn a TIV2 at the origin and a Dominator3 at x 20 with the same mast
 * angles, then tick once so the client copies exist. They set the copies' smoothing fields
 * directly, render a frame at a partial tick and read part rotations off the renderers' models.
 * Damage, seat and repair changes go through server entity data and need a tick to reach the
 * client.
 */
package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.mcreator.tiv.client.model.Modelanemometer;
import net.mcreator.tiv.client.model.Modeldom3;
import net.mcreator.tiv.client.model.Modeltiv2neww;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModEntities;
import net.mcreator.tiv.init.TornadoInterceptModItems;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ModelTest extends HostTest {

    static float rad(double degrees) {
        return (float) Math.toRadians(degrees);
    }

    /**
     * Mast angles of 8 and -4 are set so the mast part rotations can be checked against them in
     * degrees.
     */
    TIV2Entity tiv(int damaged) {
        TIV2Entity tiv = host.spawn(new TIV2Entity(TornadoInterceptModEntities.TIV_2, host.serverLevel), 0, 64, 0);
        tiv.getEntityData().set(TIV2Entity.DATA_tivDamaged, damaged);
        tiv.getEntityData().set(TIV2Entity.DATA_mastZang, 8);
        tiv.getEntityData().set(TIV2Entity.DATA_mastXang, -4);
        return tiv;
    }

    Dominator3Entity dom(int damaged) {
        Dominator3Entity dom = host.spawn(new Dominator3Entity(TornadoInterceptModEntities.DOMINATOR_3, host.serverLevel), 20, 64, 0);
        dom.getEntityData().set(Dominator3Entity.DATA_domDamaged, damaged);
        dom.getEntityData().set(Dominator3Entity.DATA_mastZang, 8);
        dom.getEntityData().set(Dominator3Entity.DATA_mastXang, -4);
        return dom;
    }

    /** The anemometer layer's own model, a private field of the renderer's first layer. */
    static Modelanemometer<?> layerModel(EntityType<?> type) throws Exception {
        // The layers list is private in LivingEntityRenderer, and the anemometer layer is expected
        // to be its first entry.
        Field layers = LivingEntityRenderer.class.getDeclaredField("layers");
        layers.setAccessible(true);
        Object layer = ((List<?>) layers.get(host.renderer(type))).get(0);
        Field model = layer.getClass().getDeclaredField("LAYER_MODEL");
        model.setAccessible(true);
        return (Modelanemometer<?>) model.get(layer);
    }

    @Test
    void bodyTiltsBetweenTicksAndShowsDamage() {
        TIV2Entity tiv = tiv(1);
        Dominator3Entity dom = dom(1);
        host.tick();
        TIV2Entity ct = (TIV2Entity) host.clientCopy(tiv);
        Dominator3Entity cd = (Dominator3Entity) host.clientCopy(dom);
        // Previous 2 and current 6 at partial tick 0.25 give 2 + 0.25 × 4 = 3 for the body roll;
        // pitch from -1 to 1 gives -0.5.
        ct.prevSmoothRollAngle = cd.prevSmoothRollAngle = 2;
        ct.smoothRollAngle = cd.smoothRollAngle = 6;
        ct.prevSmoothPitchAngle = cd.prevSmoothPitchAngle = -1;
        ct.smoothPitchAngle = cd.smoothPitchAngle = 1;
        ct.rollAngle = cd.rollAngle = 8;
        host.frame(0.25F);

        Modeltiv2neww<?> t = (Modeltiv2neww<?>) host.renderer(TornadoInterceptModEntities.TIV_2).getModel();
        Modeldom3<?> d = (Modeldom3<?>) host.renderer(TornadoInterceptModEntities.DOMINATOR_3).getModel();
        // The wheels take 4 from a rollAngle of 8, and the mast takes the 8 and -4 set on the
        // entity; both models are expected to pose the same way.
        assertArrayEquals(new float[] {rad(3), rad(-0.5), rad(4), rad(4), rad(8), rad(-4)},
                new float[] {t.body.zRot, t.body.xRot, t.frontwheels.zRot, t.backwheels.zRot, t.anemo_mast.zRot, t.anemo_mast.xRot}, 1e-6F);
        assertArrayEquals(new float[] {rad(3), rad(-0.5), rad(4), rad(4), rad(8), rad(-4)},
                new float[] {d.double_body.zRot, d.double_body.xRot, d.front_wheels.zRot, d.back_wheels.zRot, d.anemometermast.zRot, d.anemometermast.xRot}, 1e-6F);
        // A damaged vehicle hides the anemometer attachment.
        assertFalse(t.anemometer_attach.visible);
        assertFalse(d.anemometerattach.visible);

        tiv.getEntityData().set(TIV2Entity.DATA_tivDamaged, 0);
        dom.getEntityData().set(Dominator3Entity.DATA_domDamaged, 0);
        host.tick();
        host.frame(0);
        assertTrue(t.anemometer_attach.visible);
        assertTrue(d.anemometerattach.visible);
        // Once repaired, the attachment shows and the mast roll is 0, although the entity data
        // still holds 8.
        assertEquals(0, t.anemo_mast.zRot);
        assertEquals(0, d.anemometermast.zRot);
    }

    @Test
    void turretFollowsTheRearRidersView() {
        TIV2Entity tiv = tiv(0);
        tiv.setYRot(10);
        tiv.getEntityData().set(TIV2Entity.DATA_isSeatRaised, true);
        // Riders board in order with yaws 100, 70 and 40 on a vehicle at yaw 10; all three must
        // fit for the rear-seat checks to mean anything.
        for (int yaw : new int[] {100, 70, 40}) {
            ServerPlayer rider = host.addPlayer(0, 64, 2);
            rider.setYRot(yaw);
            host.rightClick(rider, tiv);
        }
        assertEquals(3, tiv.getPassengers().size());
        host.tick();
        Modeltiv2neww<?> t = (Modeltiv2neww<?>) host.renderer(TornadoInterceptModEntities.TIV_2).getModel();
        host.frame(0.5F);
        host.frame(0.5F);
        // The turret follows the third rider: 40 − 10 = 30 degrees. The raised seat pad sits 9.6
        // below its resting 4.
        assertEquals(rad(30), t.turret.yRot, 1e-6F);
        assertEquals(rad(30), t.thirdseat.yRot, 1e-6F);
        assertEquals(4 - 9.6F, t.thirdseatpad.y, 1e-5F);

        tiv.getEntityData().set(TIV2Entity.DATA_isSeatSwitched, true);
        host.tick();
        host.frame(0.5F);
        // With the seats switched, it follows the second rider instead: 70 − 10 = 60.
        assertEquals(rad(60), t.turret.yRot, 1e-6F);

        tiv.getEntityData().set(TIV2Entity.DATA_isSeatRaised, false);
        host.tick();
        host.frame(0.5F);
        // Lowering the seat returns the turret and the pad to rest.
        assertEquals(0, t.turret.yRot);
        assertEquals(4, t.thirdseatpad.y);
    }

    @Test
    void anemometerFollowsTheBodyAndShowsAgainAfterRepair() throws Exception {
        TIV2Entity tiv = tiv(1);
        Dominator3Entity dom = dom(1);
        tiv.setYRot(10);
        dom.setYRot(10);
        host.tick();
        TIV2Entity ct = (TIV2Entity) host.clientCopy(tiv);
        Dominator3Entity cd = (Dominator3Entity) host.clientCopy(dom);
        ct.prevSmoothRollAngle = ct.smoothRollAngle = cd.prevSmoothRollAngle = cd.smoothRollAngle = 10;
        ct.prevSmoothPitchAngle = ct.smoothPitchAngle = cd.prevSmoothPitchAngle = cd.smoothPitchAngle = -2;
        // The rotor angle goes from 20 to 60 at partial tick 0.25, which gives 30, expected as an
        // xRot of -30 degrees; the mast takes the body's roll of 10 and pitch of -2.
        ct.prevSmoothAngle = cd.prevSmoothAngle = 20;
        ct.smoothAngle = cd.smoothAngle = 60;
        ct.vaneAngle = cd.vaneAngle = 120;
        ct.bodyY = cd.bodyY = 7;
        host.frame(0.25F);

        Modelanemometer<?> t = layerModel(TornadoInterceptModEntities.TIV_2);
        Modelanemometer<?> d = layerModel(TornadoInterceptModEntities.DOMINATOR_3);
        assertArrayEquals(new float[] {3.2398F, -5.6641F, 7.0433F, rad(10), rad(-2), rad(-30), rad(20)},
                new float[] {t.mast.x, t.mast.y, t.mast.z, t.mast.zRot, t.mast.xRot, t.rotor.xRot, t.nacelle.yRot}, 1e-4F);
        assertArrayEquals(new float[] {8.8585F, -8.5931F, 11.1805F, rad(10), rad(-2), rad(-30), rad(20)},
                new float[] {d.mast.x, d.mast.y, d.mast.z, d.mast.zRot, d.mast.xRot, d.rotor.xRot, d.nacelle.yRot}, 1e-4F);
        // After the frame, bodyY is 0 on both copies, although it was set to 7.
        assertEquals(0, ct.bodyY);
        assertEquals(0, cd.bodyY);
        assertFalse(t.mast.visible);
        assertFalse(d.mast.visible);

        ServerPlayer mechanic = host.addPlayer(5, 64, 5);
        // Two anemometers, one for each vehicle, so both can be repaired from outside.
        mechanic.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TornadoInterceptModItems.VEHICLE_ANEMOMETER.get(), 2));
        host.rightClick(mechanic, tiv);
        host.rightClick(mechanic, dom);
        host.tick();
        host.frame(0);
        assertTrue(t.mast.visible);
        assertTrue(d.mast.visible);
    }

    @Test
    void engineRunsAtTheConfiguredVolume() {
        // An engine volume of 40 gives engine_run at 0.4 and engine_idle at 0.0 for each vehicle,
        // in spawn order.
        IntrcptClientConfig.engineVolume = 40;
        tiv(0);
        dom(0);
        host.tick(2);
        List<String> played = host.clientLevel.sounds.stream()
                .map(s -> s.sound().location().path() + " " + s.volume()).toList();
        assertEquals(List.of("engine_idle 0.0", "engine_run 0.4", "engine_idle 0.0", "engine_run 0.4"), played);
    }
}

/*
 * Checks seat handling of the TIV2 and Dominator3 vehicles through the shared host harness. The
 * local player's keys and LAN players' seat packets become per-player held-key state on the
 * server, and that state switches riders between seats, raises the rear seat and sets the immobile
 * and handbrake flags. Every helper ticks after its action, so the client-to-server step has
 * landed before the assertions run. Rider positions are checked with assertSeat against seat
 * offsets in the vehicle's frame, which holds only because every vehicle here faces yaw 90.
 * Boarding order decides who sits where.
 */
package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_B;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_UP;

import java.util.ArrayList;
import java.util.List;

import net.fendemex.itrcpttools.data.PlayerData;
import net.fendemex.itrcpttools.interfaces.IsTurretOccupied;
import net.fendemex.itrcpttools.network.TIVSeatChangeKeyPacket;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModEntities;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SeatTest extends HostTest {

    /** The local player's key: the client sends at the end of one tick, the server applies it on the next. */
    private static void key(int glfwKey, boolean down) {
        host.key(glfwKey, down);
        host.tick(2);
    }

    /** A LAN player's client sends a key code; the server applies it on the next tick. */
    private static void send(ServerPlayer player, int code) {
        host.receive(player, new TIVSeatChangeKeyPacket(code));
        host.tick();
    }

    private static TIV2Entity tiv2() {
        // Yaw 90 is what assertSeat's mapping of seat offsets to world axes assumes; the vehicle
        // stands at (10, 64, 5).
        TIV2Entity tiv = new TIV2Entity(TornadoInterceptModEntities.TIV_2, host.serverLevel);
        tiv.setYRot(90);
        return host.spawn(tiv, 10, 64, 5);
    }

    private static ServerPlayer board(Entity vehicle) {
        // Each new player appears 4 blocks along z from the vehicle and boards by right-click;
        // when every seat is taken the player stays unmounted, as the three-rider and Dominator3
        // tests assert.
        ServerPlayer player = host.addPlayer(10, 64, 9);
        host.rightClick(player, vehicle);
        return player;
    }

    private static boolean flag(Entity tiv, EntityDataAccessor<Boolean> data) {
        return tiv.getEntityData().get(data);
    }

    /** A rider of a vehicle turned to yaw 90 (facing -x), 2.5 high, at the seat offset (x, y, z). */
    private static void assertSeat(Entity vehicle, Entity rider, double x, double y, double z) {
        // Yaw 90 turns seat x into world z and seat z into world -x. For example, the driver seat
        // (0.5, -1.75, 0.8) on a vehicle at (10, 64, 5) gives (9.2, 64.75, 5.5).
        Vec3 expected = vehicle.position().add(-z, 2.5 + y, x);
        assertEquals(expected.x, rider.getX(), 1e-4, "x");
        assertEquals(expected.y, rider.getY(), 1e-4, "y");
        assertEquals(expected.z, rider.getZ(), 1e-4, "z");
    }

    @Test
    void seatKeysReachTheServerForEachPlayer() {
        // The first added player is the one host.key acts for, and the test checks it on the
        // client through host.minecraft.player; the second acts only through packets.
        ServerPlayer local = host.addPlayer(0, 64, 0), lan = host.addPlayer(2, 64, 0);
        key(GLFW_KEY_B, true);
        assertTrue(PlayerData.getHoldingSeatChange(local.getUUID()));
        assertFalse(PlayerData.getHoldingSeatChange(lan.getUUID()));
        assertTrue(PlayerData.getCommonInteractionHoldingSeatChange(host.minecraft.player));
        // Held state is kept per player, so the LAN player's client copy stays false.
        assertFalse(PlayerData.getCommonInteractionHoldingSeatChange((Player) host.clientCopy(lan)));

        key(GLFW_KEY_B, false);
        assertFalse(PlayerData.getHoldingSeatChange(local.getUUID()));
        // Up sets the raise flag alone: seat change and seat raise are separate states.
        key(GLFW_KEY_UP, true);
        assertTrue(PlayerData.getHoldingSeatRaise(local.getUUID()));
        assertFalse(PlayerData.getHoldingSeatChange(local.getUUID()));

        // Code 1 marks seat change for the LAN player while the local player's Up is still held;
        // releasing Up later leaves the LAN player's state untouched.
        send(lan, 1);
        assertTrue(PlayerData.getHoldingSeatChange(lan.getUUID()));
        assertTrue(PlayerData.getHoldingSeatRaise(local.getUUID()));
        key(GLFW_KEY_UP, false);
        assertFalse(PlayerData.getHoldingSeatRaise(local.getUUID()));
        assertTrue(PlayerData.getHoldingSeatChange(lan.getUUID()));
    }

    @Test
    void aLoneRiderSwitchesTheDriverSeatAndRaisesIt() {
        TIV2Entity tiv = tiv2();
        ServerPlayer driver = board(tiv);
        // A lone rider takes the driver seat.
        host.tick();
        assertSeat(tiv, driver, 0.5, -1.75, 0.8);

        // Up does nothing while the driver seat is unswitched.
        key(GLFW_KEY_UP, true);
        assertFalse(flag(tiv, TIV2Entity.DATA_isSeatRaised), "Up raises only a switched seat");
        key(GLFW_KEY_UP, false);

        // B stays held for its two ticks plus five more, yet the seat toggles just once. Switching
        // also makes the vehicle immobile, sets the handbrake and moves the driver to the rear
        // seat (0, -1.7, -1.375).
        key(GLFW_KEY_B, true);
        host.tick(5);
        assertTrue(flag(tiv, TIV2Entity.DATA_isDriverSeatSwitched), "a held key toggles once");
        assertTrue(flag(tiv, TIV2Entity.DATA_isImmobile));
        assertTrue(tiv.getPersistentData().getBoolean("handbrake"));
        assertSeat(tiv, driver, 0, -1.7, -1.375);

        key(GLFW_KEY_B, false);
        // Up now raises the rear seat by 0.6, from -1.7 to -1.1, and marks the turret occupied.
        // The client copy computes the same riding position for its player as the server gave the
        // driver.
        key(GLFW_KEY_UP, true);
        assertTrue(((IsTurretOccupied) tiv).turretOccupied());
        assertSeat(tiv, driver, 0, -1.1, -1.375);
        TIV2Entity seen = (TIV2Entity) host.clientCopy(tiv);
        assertEquals(0, driver.position().distanceTo(seen.getPassengerRidingPosition(host.minecraft.player)), 1e-6);

        key(GLFW_KEY_UP, false);
        // A fresh B press toggles everything back; the raised seat drops with it and the driver
        // returns to the front.
        key(GLFW_KEY_B, true);
        assertFalse(flag(tiv, TIV2Entity.DATA_isDriverSeatSwitched));
        assertFalse(flag(tiv, TIV2Entity.DATA_isImmobile));
        assertFalse(tiv.getPersistentData().getBoolean("handbrake"));
        assertFalse(((IsTurretOccupied) tiv).turretOccupied());
        assertSeat(tiv, driver, 0.5, -1.75, 0.8);
        key(GLFW_KEY_B, false);
    }

    @Test
    void withTwoRidersTheSecondSwapsAndRaisesTheRearSeat() {
        TIV2Entity tiv = tiv2();
        ServerPlayer driver = board(tiv);
        // The driver's B is held from before the second rider boards, and with two aboard it
        // changes none of the flags below.
        key(GLFW_KEY_B, true);
        ServerPlayer mate = board(tiv);
        host.tick(3);
        assertFalse(flag(tiv, TIV2Entity.DATA_isDriverSeatSwitched));
        assertFalse(flag(tiv, TIV2Entity.DATA_isImmobile));
        assertFalse(tiv.getPersistentData().getBoolean("handbrake"));
        assertFalse(flag(tiv, TIV2Entity.DATA_isSeatSwitched), "the driver's key does not swap");
        assertSeat(tiv, driver, 0.5, -1.75, 0.8);
        // The second rider takes the front seat mirrored across x.
        assertSeat(tiv, mate, -0.5, -1.75, 0.8);
        key(GLFW_KEY_B, false);

        // From the second rider, code 1 swaps it into the rear seat. Code 0 is sent between codes,
        // as a release would be, so each later code counts as a new press.
        send(mate, 1);
        assertTrue(flag(tiv, TIV2Entity.DATA_isSeatSwitched));
        assertSeat(tiv, mate, 0, -1.7, -1.375);
        send(mate, 0);
        send(mate, 2);
        // Code 2 raises the rear seat while the driver stays put.
        assertTrue(((IsTurretOccupied) tiv).turretOccupied());
        assertSeat(tiv, mate, 0, -1.1, -1.375);
        assertSeat(tiv, driver, 0.5, -1.75, 0.8);

        // Another 1 swaps back, which lowers the seat and clears the turret.
        send(mate, 0);
        send(mate, 1);
        assertFalse(flag(tiv, TIV2Entity.DATA_isSeatSwitched));
        assertFalse(((IsTurretOccupied) tiv).turretOccupied());
        assertSeat(tiv, mate, -0.5, -1.75, 0.8);

        // With the second rider raised in the rear again, the driver leaves; the remaining rider
        // moves to the driver seat, lowered.
        send(mate, 0);
        send(mate, 1);
        send(mate, 0);
        send(mate, 2);
        driver.stopRiding();
        host.tick();
        assertFalse(((IsTurretOccupied) tiv).turretOccupied(), "the lone rider drives, lowered");
        assertSeat(tiv, mate, 0.5, -1.75, 0.8);
    }

    @Test
    void withThreeRidersTheDriverSwapsAndTheRearRiderRaises() {
        TIV2Entity tiv = tiv2();
        ServerPlayer driver = board(tiv), mate = board(tiv), rear = board(tiv);
        // The TIV2 holds three riders, so a fourth is not mounted.
        ServerPlayer fourth = board(tiv);
        assertNull(fourth.getVehicle());
        host.tick();
        // The third rider goes straight to the rear seat.
        assertSeat(tiv, rear, 0, -1.7, -1.375);

        send(rear, 2);
        assertTrue(((IsTurretOccupied) tiv).turretOccupied());
        assertSeat(tiv, rear, 0, -1.1, -1.375);
        send(rear, 0);

        // With three aboard, the driver's B swaps the second and third riders. The raise stays
        // with the rear seat, so the second rider arrives at -1.1 while the third takes the front
        // passenger seat.
        key(GLFW_KEY_B, true);
        assertTrue(flag(tiv, TIV2Entity.DATA_isSeatSwitched));
        assertSeat(tiv, mate, 0, -1.1, -1.375);
        assertSeat(tiv, rear, -0.5, -1.75, 0.8);
        assertSeat(tiv, driver, 0.5, -1.75, 0.8);
        key(GLFW_KEY_B, false);

        // From the front seat, code 2 leaves the raise as it is; from the rear seat, the second
        // rider's 2 lowers it again.
        send(rear, 2);
        assertTrue(((IsTurretOccupied) tiv).turretOccupied(), "only the rear seat's rider raises it");
        send(rear, 0);
        send(mate, 2);
        assertFalse(((IsTurretOccupied) tiv).turretOccupied());
        assertSeat(tiv, mate, 0, -1.7, -1.375);
    }

    @Test
    void ridersFollowTheBodysRollAndPitch() {
        TIV2Entity tiv = tiv2();
        ServerPlayer driver = board(tiv);
        tiv.smoothRollAngle = 30;
        tiv.smoothPitchAngle = -30;
        // For x, 0.5·cos30 + 1.75·sin30 = 0.433 + 0.875 = 1.308. For z, 0.8·cos30 − 1.75·sin30 =
        // 0.693 − 0.875 = −0.182.
        host.tick();
        // seat (0.5, -1.75, 0.8): roll turns x into y, pitch z into y
        assertSeat(tiv, driver, 1.30801, -1.36554, -0.18218);
    }

    @Test
    void dominator3SeatsFiveInBoardingOrder() {
        Dominator3Entity dom = new Dominator3Entity(TornadoInterceptModEntities.DOMINATOR_3, host.serverLevel);
        dom.setYRot(90);
        host.spawn(dom, 10, 64, 5);
        List<ServerPlayer> riders = new ArrayList<>();
        // Six riders board and the sixth finds no seat. The five seated riders take the listed
        // offsets in boarding order: two front, two middle, one rear.
        for (int i = 0; i < 6; i++) riders.add(board(dom));
        assertNull(riders.get(5).getVehicle());
        host.tick();
        double[][] seats = {{0.55, -1.5, 0.85}, {-0.55, -1.5, 0.85}, {0.55, -1.7, -0.3125}, {-0.55, -1.7, -0.3125}, {0, -1.7, -1.5625}};
        for (int i = 0; i < 5; i++) assertSeat(dom, riders.get(i), seats[i][0], seats[i][1], seats[i][2]);
    }
}

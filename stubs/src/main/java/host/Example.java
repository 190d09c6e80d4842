// The start: plays the host's part in a short single-player session. It boots the mod, builds a small
// world (a floor, a player, a TIV2 vehicle, a pig in its way, a strong wind), boards the vehicle and drives
// it into the pig, runs a second of ticks and a frame, and prints what the mod produced.
package host;

import java.nio.file.Path;

import dev.protomanly.pmweather.weather.WindEngine;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModEntities;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

public class Example {
    public static void main(String[] args) throws Exception {
        Host host = Host.boot(Dist.CLIENT, Path.of(""));
        for (int x = -8; x <= 24; x++) {
            for (int z = -8; z <= 8; z++) host.placeBlock(new BlockPos(x, 63, z));
        }
        ServerPlayer player = host.addPlayer(0, 64, 3);
        TIV2Entity tiv = host.spawn(new TIV2Entity(TornadoInterceptModEntities.TIV_2, host.serverLevel), 0, 64, 0);
        Pig pig = host.spawn(new Pig(EntityType.PIG, host.serverLevel), 9, 64, 0);
        host.rightClick(player, tiv);
        System.out.println("Player rides the TIV2: " + (player.getVehicle() == tiv));

        WindEngine.wind = new Vec3(-80, 0, 100);
        tiv.setDeltaMovement(new Vec3(0.5, 0, 0));
        host.tick(20);

        GuiGraphics frame = host.frame(0.5F);
        frame.drawn.forEach(line -> System.out.printf("HUD at (%.0f, %.0f): %s%n", line.x(), line.y(), line.text()));
        System.out.printf("Pig after the ram: health %.1f, alive %s%n", pig.getHealth(), pig.isAlive());
        System.out.println("Peak wind stored on the TIV2: " + tiv.getEntityData().get(TIV2Entity.DATA_windMAX) + " mph");
        System.out.println("Experience from the wind: " + player.totalExperience);
        TIV2Entity seen = (TIV2Entity) host.clientCopy(tiv);
        System.out.printf("Client TIV2: roll %.2f, vane %.0f, rotor speed %.1f%n", seen.smoothRollAngle, seen.vaneAngle, seen.smoothAngleRotationalVel);
        host.serverLevel.sounds.forEach(s -> System.out.printf("Server sound %s volume %.2f%n", s.sound().location(), s.volume()));
        host.clientLevel.sounds.forEach(s -> System.out.printf("Client sound %s volume %.2f%n", s.sound().location(), s.volume()));
    }
}

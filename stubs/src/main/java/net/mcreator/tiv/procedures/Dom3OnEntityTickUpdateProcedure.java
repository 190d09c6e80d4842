// Stand-in for the vehicle mod's Dominator3 tick procedure: on the client, once a second, it plays the idle
// engine sound and then the running engine sound, each at volume 0.97.
package net.mcreator.tiv.procedures;

import net.mcreator.tiv.init.TornadoInterceptModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Dom3OnEntityTickUpdateProcedure {
    public static void execute(Level world, double x, double y, double z, Entity entity) {
        if (entity == null || !world.isClientSide() || entity.tickCount % 20 != 1) return;
        BlockPos pos = BlockPos.containing(x, y, z);
        float pitch = 1.0F + (float) Math.abs(entity.getPersistentData().getDouble("DriveSpeed"));
        world.playLocalSound(pos, TornadoInterceptModSounds.ENGINE_IDLE.get(), SoundSource.NEUTRAL, 0.97f, 1.0F, false);
        world.playLocalSound(pos, TornadoInterceptModSounds.ENGINE_RUN.get(), SoundSource.NEUTRAL, 0.97f, pitch, false);
    }
}

// Stand-in for Minecraft's Level (one for the server, one for the client): its entities, solid blocks,
// game time, and the sounds and particles played in it, kept so a run can read them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    private static final int MIN_Y = -64;

    public record PlayedSound(SoundEvent sound, SoundSource source, Vec3 position, float volume, float pitch) { }

    public record Particle(ParticleOptions type, Vec3 position) { }

    public final boolean isClientSide;
    public final Random random = new Random();
    private long gameTime;
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /** The entities still in the level; removed ones are dropped. */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getAllEntities().stream().filter(e -> e != except && e.getBoundingBox().intersects(box)).toList();
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(player, pos, sound, source, 1.0F, 1.0F);
    }

    /** Plays a sound for everyone near it but the given entity; on the server that is every player. */
    public void playSound(Entity entity, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Every call is recorded on either side and the entity is ignored; a Minecraft client
        // plays it only when that entity is its own player.
        sounds.add(new PlayedSound(sound, source, new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), volume, pitch));
    }

    /** Plays a sound on this client only; the server has no one to play it to. */
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (isClientSide) playSound(null, pos, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        if (isClientSide) particles.add(new Particle(type, new Vec3(x, y, z)));
    }

    /** Walks the ray in steps of 1/32 block and answers the first solid block it enters. */
    public BlockHitResult clip(ClipContext context) {
        int steps = (int) Math.ceil(context.to().distanceTo(context.from()) * 32);
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.containing(context.from().lerp(context.to(), steps == 0 ? 0 : (double) i / steps));
            if (solidBlocks.contains(pos)) return new BlockHitResult(HitResult.Type.BLOCK);
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }

    /** The block above the highest solid block of the column, or the bottom of the world. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        int top = solidBlocks.stream().filter(b -> b.getX() == pos.getX() && b.getZ() == pos.getZ())
                .mapToInt(b -> b.getY() + 1).max().orElse(MIN_Y);
        return new BlockPos(pos.getX(), top, pos.getZ());
    }
}

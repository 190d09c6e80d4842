/*
 * Plays a randomly chosen impact sound at a block position. The server method broadcasts the sound
 * through the level, and the client method plays it only on the local machine at a configured
 * volume. Both methods pick the sound with a fresh java.util.Random and the pitch with the level's
 * own random source, so the same position can give a different sound and pitch on each call. The
 * two switch tables map the same 17 indices to the same sounds in the same order. Both use the
 * weather sound category, so the player's weather volume slider also scales these sounds.
 */
package net.fendemex.itrcpttools.event;

import java.util.Random;

import net.fendemex.itrcpttools.sound.ModSounds;
import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class soundPlayer {

    /**
     * Server-side variant: passing null as the player to Level.playSound sends the sound to every
     * player near the position without skipping any source player. The volume is fixed at 1.0
     * regardless of any client setting.
     */
    public static void damageHitSoundServer(Level level, BlockPos blockPos) {
        // A new Random is created on each call; the chosen index does not depend on the level's
        // random source, which is used only for the pitch.
        Random random = new Random();
        // The bound 17 must equal the number of cases below: a larger bound would let some calls
        // match no case and play nothing, and a smaller one would make the last sounds
        // unreachable.
        int randomValue = random.nextInt(17); // Generates a random number between 0 and 16 (inclusive)

        // Indices 0 and 1 pick METAL1 and METAL2, 2 and 3 pick CAR_1 and CAR_2, and 4 through 16
        // pick METAL3 through METAL15, so each of the 17 sounds has a 1 in 17 chance.
        switch (randomValue) {
            case 0:
                // Pitch is 0.8 plus nextFloat() times 0.4, giving a value in [0.8, 1.2); for
                // example a draw of 0.25 gives 0.8 + 0.1 = 0.9.
                level.playSound(null, blockPos, ModSounds.METAL1.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 1:
                level.playSound(null, blockPos, ModSounds.METAL2.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 2:
                level.playSound(null, blockPos, ModSounds.CAR_1.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 3:
                level.playSound(null, blockPos, ModSounds.CAR_2.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 4:
                level.playSound(null, blockPos, ModSounds.METAL3.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 5:
                level.playSound(null, blockPos, ModSounds.METAL4.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 6:
                level.playSound(null, blockPos, ModSounds.METAL5.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 7:
                level.playSound(null, blockPos, ModSounds.METAL6.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 8:
                level.playSound(null, blockPos, ModSounds.METAL7.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 9:
                level.playSound(null, blockPos, ModSounds.METAL8.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 10:
                level.playSound(null, blockPos, ModSounds.METAL9.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 11:
                level.playSound(null, blockPos, ModSounds.METAL10.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 12:
                level.playSound(null, blockPos, ModSounds.METAL11.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 13:
                level.playSound(null, blockPos, ModSounds.METAL12.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 14:
                level.playSound(null, blockPos, ModSounds.METAL13.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 15:
                level.playSound(null, blockPos, ModSounds.METAL14.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
            case 16:
                level.playSound(null, blockPos, ModSounds.METAL15.get(), SoundSource.WEATHER, 1.0f, 0.8F + level.random.nextFloat() * 0.4F);
                break;
        }
    }

    /**
     * Client-side variant: playLocalSound plays the sound only for this client and sends nothing
     * to other players, so it has an effect only on a client level. The final false asks for no
     * distance-based delay.
     */
    public static void damageHitSoundClient(Level level, BlockPos blockPos) {
        Random random = new Random();
        // Same 0 to 16 index and the same bound rule as the server method; change both tables
        // together so the two sides keep choosing from the same set.
        int randomValue = random.nextInt(17); // Generates a random number between 0 and 16 (inclusive)

        switch (randomValue) {
            case 0:
                // Volume comes from the client config as a percentage: debrisHitVolume 75 becomes
                // 0.75F, 100 gives full volume and 0 gives silence. The float divisor keeps the
                // result fractional even if the setting is a whole number, so 33 gives 0.33.
                level.playLocalSound(blockPos, ModSounds.METAL1.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 1:
                level.playLocalSound(blockPos, ModSounds.METAL2.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 2:
                level.playLocalSound(blockPos, ModSounds.CAR_1.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F +level.random.nextFloat() * 0.4F, false);
                break;
            case 3:
                level.playLocalSound(blockPos, ModSounds.CAR_2.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 4:
                level.playLocalSound(blockPos, ModSounds.METAL3.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 5:
                level.playLocalSound(blockPos, ModSounds.METAL4.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 6:
                level.playLocalSound(blockPos, ModSounds.METAL5.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 7:
                level.playLocalSound(blockPos, ModSounds.METAL6.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 8:
                level.playLocalSound(blockPos, ModSounds.METAL7.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 9:
                level.playLocalSound(blockPos, ModSounds.METAL8.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 10:
                level.playLocalSound(blockPos, ModSounds.METAL9.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 11:
                level.playLocalSound(blockPos, ModSounds.METAL10.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 12:
                level.playLocalSound(blockPos, ModSounds.METAL11.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 13:
                level.playLocalSound(blockPos, ModSounds.METAL12.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 14:
                level.playLocalSound(blockPos, ModSounds.METAL13.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 15:
                level.playLocalSound(blockPos, ModSounds.METAL14.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
            case 16:
                level.playLocalSound(blockPos, ModSounds.METAL15.get(), SoundSource.WEATHER, IntrcptClientConfig.debrisHitVolume / 100.0F, 0.8F + level.random.nextFloat() * 0.4F, false);
                break;
        }
    }
}

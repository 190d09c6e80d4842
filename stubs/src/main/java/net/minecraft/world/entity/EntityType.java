// Stand-in for Minecraft's EntityType: makes entities of one kind and knows their size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>((type, level) -> new Player(level), 0.6F, 1.8F);
    public static final EntityType<Pig> PIG = new EntityType<>(Pig::new, 0.9F, 0.9F);
    public static final EntityType<Wolf> WOLF = new EntityType<>(Wolf::new, 0.6F, 0.85F);

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.dimensions = EntityDimensions.scalable(width, height);
    }

    /**
     * Never null here; Minecraft's returns null for a type that the level's enabled features leave
     * out.
     */
    public T create(Level level) {
        return factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }
}

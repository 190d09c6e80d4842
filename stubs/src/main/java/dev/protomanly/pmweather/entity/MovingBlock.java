// Stand-in for the weather mod's MovingBlock: a block flying as debris.
package dev.protomanly.pmweather.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MovingBlock extends Entity {
    public static final EntityType<MovingBlock> TYPE = new EntityType<>(MovingBlock::new, 1.0F, 1.0F);

    public MovingBlock(EntityType<MovingBlock> type, Level level) {
        super(type, level);
    }
}

// Stand-in for the vehicle mod's entity types.
package net.mcreator.tiv.init;

import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.world.entity.EntityType;

public class TornadoInterceptModEntities {
    public static final EntityType<TIV2Entity> TIV_2 = new EntityType<>(TIV2Entity::new, 3.0F, 2.5F);
    public static final EntityType<Dominator3Entity> DOMINATOR_3 = new EntityType<>(Dominator3Entity::new, 3.0F, 2.5F);
}

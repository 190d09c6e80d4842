// Stand-in for the vehicle mod's items: the anemometer that repairs a vehicle's broken one.
package net.mcreator.tiv.init;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.util.Lazy;

public class TornadoInterceptModItems {
    public static final Supplier<Item> VEHICLE_ANEMOMETER = Lazy.of(Item::new);
}

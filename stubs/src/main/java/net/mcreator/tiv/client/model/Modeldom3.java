// Stand-in for the vehicle mod's Dominator3 model: the body with the anemometer attachment and mast, and
// the two wheel axles.
package net.mcreator.tiv.client.model;

import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Looks up the attachment and mast under double_body and both axles under the root; the empty
 * setupAnim poses nothing.
 */
public class Modeldom3<T extends Entity> extends EntityModel<T> {
    public final ModelPart double_body;
    public final ModelPart anemometerattach;
    public final ModelPart anemometermast;
    public final ModelPart front_wheels;
    public final ModelPart back_wheels;

    public Modeldom3(ModelPart root) {
        double_body = root.getChild("double_body");
        anemometerattach = double_body.getChild("anemometerattach");
        anemometermast = anemometerattach.getChild("anemometermast");
        front_wheels = root.getChild("front_wheels");
        back_wheels = root.getChild("back_wheels");
    }

    public static ModelPart createBodyLayer() {
        ModelPart attach = new ModelPart(-3, -34, 10, Map.of("anemometermast", new ModelPart(0, -2, 0, Map.of())));
        return new ModelPart(0, 0, 0, Map.of("double_body", new ModelPart(0, 24, 0, Map.of("anemometerattach", attach)),
                "front_wheels", new ModelPart(0, 19, 22, Map.of()), "back_wheels", new ModelPart(0, 19, -22, Map.of())));
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}

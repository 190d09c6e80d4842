// Stand-in for the vehicle mod's anemometer model: a mast carrying the nacelle (the vane) with its rotor.
package net.mcreator.tiv.client.model;

import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Finds mast, nacelle and rotor, each under its parent; the empty setupAnim poses nothing.
 */
public class Modelanemometer<T extends Entity> extends EntityModel<T> {
    public final ModelPart mast;
    public final ModelPart nacelle;
    public final ModelPart rotor;

    public Modelanemometer(ModelPart root) {
        mast = root.getChild("mast");
        nacelle = mast.getChild("nacelle");
        rotor = nacelle.getChild("rotor");
    }

    public static ModelPart createBodyLayer() {
        ModelPart rotor = new ModelPart(0, 0, -3, Map.of());
        ModelPart nacelle = new ModelPart(0, -10, 0, Map.of("rotor", rotor));
        return new ModelPart(0, 0, 0, Map.of("mast", new ModelPart(0, 24, 0, Map.of("nacelle", nacelle))));
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}

// Stand-in for the vehicle mod's TIV2 model: the body with the anemometer attachment and the turret with
// the raised third seat, and the two wheel axles.
package net.mcreator.tiv.client.model;

import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Finds the anemometer attachment, mast, turret, seat and pad under body, and both axles under the
 * root; the empty setupAnim poses nothing.
 */
public class Modeltiv2neww<T extends Entity> extends EntityModel<T> {
    public final ModelPart body;
    public final ModelPart anemometer_attach;
    public final ModelPart anemo_mast;
    public final ModelPart turret;
    public final ModelPart thirdseat;
    public final ModelPart thirdseatpad;
    public final ModelPart frontwheels;
    public final ModelPart backwheels;

    public Modeltiv2neww(ModelPart root) {
        body = root.getChild("body");
        anemometer_attach = body.getChild("anemometer_attach");
        anemo_mast = anemometer_attach.getChild("anemo_mast");
        turret = body.getChild("turret");
        thirdseat = turret.getChild("thirdseat");
        thirdseatpad = thirdseat.getChild("thirdseatpad");
        frontwheels = root.getChild("frontwheels");
        backwheels = root.getChild("backwheels");
    }

    public static ModelPart createBodyLayer() {
        ModelPart attach = new ModelPart(2, -30, 6, Map.of("anemo_mast", new ModelPart(0, -2, 0, Map.of())));
        ModelPart thirdseat = new ModelPart(0, -2, 0, Map.of("thirdseatpad", new ModelPart(0, 4, 0, Map.of())));
        ModelPart turret = new ModelPart(0, -28, -18, Map.of("thirdseat", thirdseat));
        ModelPart body = new ModelPart(0, 24, 0, Map.of("anemometer_attach", attach, "turret", turret));
        return new ModelPart(0, 0, 0, Map.of("body", body,
                "frontwheels", new ModelPart(0, 19, 20, Map.of()), "backwheels", new ModelPart(0, 19, -20, Map.of())));
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}

// Stand-in for the vehicle mod's Dominator3 renderer: an animated model whose setupAnim resets every
// part's pose before the base model's, and the anemometer layer ($1).
package net.mcreator.tiv.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.tiv.client.model.Modelanemometer;
import net.mcreator.tiv.client.model.Modeldom3;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps the dom3 model so that each setupAnim first resets every part's pose. It adds a layer that
 * draws the anemometer model with its texture, without posing it and without using the entity or
 * the partial tick.
 */
public class Dominator3Renderer extends LivingEntityRenderer<Dominator3Entity, Modeldom3<Dominator3Entity>> {
    public Dominator3Renderer() {
        super(new AnimatedModel(Modeldom3.createBodyLayer()));
        this.addLayer(new RenderLayer<Dominator3Entity, Modeldom3<Dominator3Entity>>(this) {
            final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("tornado_intercept:textures/entities/anemometer.png");
            private final EntityModel LAYER_MODEL = new Modelanemometer<>(Modelanemometer.createBodyLayer());

            @Override
            public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, Dominator3Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                LAYER_MODEL.renderToBuffer(poseStack, bufferSource.getBuffer(LAYER_TEXTURE), light, 0);
            }
        });
    }

    private static final class AnimatedModel extends Modeldom3<Dominator3Entity> {
        private final ModelPart root;

        private AnimatedModel(ModelPart root) {
            super(root);
            this.root = root;
        }

        @Override
        public void setupAnim(Dominator3Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            this.root.getAllParts().forEach(ModelPart::resetPose);
            super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }
}

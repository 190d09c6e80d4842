// Stand-in for the vehicle mod's TIV2 renderer: an animated model whose setupAnim resets every part's pose
// before the base model's, and five layers: the anemometer ($1), three texture passes ($2..$4) and the
// lights ($5), which draws through the parent model.
package net.mcreator.tiv.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.tiv.client.model.Modelanemometer;
import net.mcreator.tiv.client.model.Modeltiv2neww;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public class TIV2Renderer extends LivingEntityRenderer<TIV2Entity, Modeltiv2neww<TIV2Entity>> {
    public TIV2Renderer() {
        super(new AnimatedModel(Modeltiv2neww.createBodyLayer()));
        this.addLayer(new RenderLayer<TIV2Entity, Modeltiv2neww<TIV2Entity>>(this) {
            final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("tornado_intercept:textures/entities/anemometer.png");
            private final EntityModel LAYER_MODEL = new Modelanemometer<>(Modelanemometer.createBodyLayer());

            @Override
            public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, TIV2Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                LAYER_MODEL.renderToBuffer(poseStack, bufferSource.getBuffer(LAYER_TEXTURE), light, 0);
            }
        });
        this.addLayer(new RenderLayer<TIV2Entity, Modeltiv2neww<TIV2Entity>>(this) {
            @Override
            public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, TIV2Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                drawParent(getParentModel(), poseStack, bufferSource, light, "tiv2mud");
            }
        });
        this.addLayer(new RenderLayer<TIV2Entity, Modeltiv2neww<TIV2Entity>>(this) {
            @Override
            public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, TIV2Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                drawParent(getParentModel(), poseStack, bufferSource, light, "tiv2windows");
            }
        });
        this.addLayer(new RenderLayer<TIV2Entity, Modeltiv2neww<TIV2Entity>>(this) {
            @Override
            public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, TIV2Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                drawParent(getParentModel(), poseStack, bufferSource, light, "tiv2decals");
            }
        });
        this.addLayer(new RenderLayer<TIV2Entity, Modeltiv2neww<TIV2Entity>>(this) {
            final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("tornado_intercept:textures/entities/tiv2lights.png");

            @Override
            public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, TIV2Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                Modeltiv2neww<TIV2Entity> model = this.getParentModel();
                model.renderToBuffer(poseStack, bufferSource.getBuffer(LAYER_TEXTURE), 15728880, 0);
            }
        });
    }

    private static void drawParent(Modeltiv2neww<TIV2Entity> model, PoseStack poseStack, MultiBufferSource bufferSource, int light, String texture) {
        model.renderToBuffer(poseStack, bufferSource.getBuffer(ResourceLocation.parse("tornado_intercept:textures/entities/" + texture + ".png")), light, 0);
    }

    private static final class AnimatedModel extends Modeltiv2neww<TIV2Entity> {
        private final ModelPart root;

        private AnimatedModel(ModelPart root) {
            super(root);
            this.root = root;
        }

        @Override
        public void setupAnim(TIV2Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            this.root.getAllParts().forEach(ModelPart::resetPose);
            super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }
}

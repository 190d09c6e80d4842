/*
 * Drives a client-side wind HUD that is shown while the local player rides a TIV2 or Dominator3
 * vehicle. Each client tick places the HUD from config. On even game ticks it measures the
 * vehicle's horizontal speed, samples wind every sixth tick, converts the readings to the chosen
 * units and picks colour codes. All results go into static fields that onRender only reads and
 * draws. The class also forwards client-side ticks of both vehicle types to their handlers and
 * registers the seat-key packet and the three key mappings.
 */
package net.fendemex.itrcpttools.event;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.protomanly.pmweather.weather.WindEngine;

import java.util.Objects;

import net.fendemex.itrcpttools.network.TIVSeatChangeKeyPacket;
import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.fendemex.itrcpttools.util.KeyBinds;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.util.Lazy;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientEvents {
    @EventBusSubscriber(modid = "itrcpttools", value = Dist.CLIENT)
    public static class ClientGameEvents {
        public Vec3 oldPosition;
        static float yrot = 0;
        static double wind_max = 0;
        static String text_color_wmax = "";
        static String text_color_ws = "";
        public static boolean readWind = false;
        public static boolean displayWind = false;
        /**
         * This flag is overwritten every client tick from the dataDisplay config, so the initial
         * value applies only before the first tick.
         */
        private static boolean dataDisplayAlways = true;
        private static String wsunits = "";
        static double WindSpeedToWrite, WindSpeed;
        static double WindMaxToWrite;
        static double winddir;
        static Vec3 wind2 = Vec3.ZERO;
        static double vehicleSpeedToWrite;
        private static int x_display, y_display;
        @SubscribeEvent
        public static void onRender(RenderGuiEvent.Pre event) {
            // The HUD needs a supported vehicle, and config decides whether it shows always or
            // only while the wind key is held. When the GUI is hidden, holding the key is the only
            // way to show it.
            if (displayWind && (KeyBinds.WIND_KEY.isDown() || dataDisplayAlways) && (!Minecraft.getInstance().options.hideGui || KeyBinds.WIND_KEY.isDown())) {
                PoseStack poseStack = event.getGuiGraphics().pose();
                Font font = Minecraft.getInstance().font;
                GuiGraphics guiGraphics = event.getGuiGraphics();
                poseStack.pushPose();
                // Everything drawn is scaled by 0.68, which is why onClientTick divides the
                // placement coordinates by 0.68.
                poseStack.scale(0.68f, 0.68f, 0.68f);
                // The colour code comes after the label, so only the number and unit take the wind
                // colour.
                guiGraphics.drawString(font, String.format("Wind max:"+text_color_wmax+" %.1f %s", WindMaxToWrite,wsunits), x_display, y_display + 10, 11184810);
                // Vehicle speed is shown with no decimals, the wind values with one.
                guiGraphics.drawString(font, String.format("Vehicle speed: %.0f %s", vehicleSpeedToWrite,wsunits), x_display, y_display + 20, 11184810);
                guiGraphics.drawString(font, String.format("Wind data:"+text_color_ws+" %.1f %s, from: %.0f%s", WindSpeedToWrite,wsunits, winddir, "°"), x_display, y_display, 11184810,true);
                poseStack.popPose();
            }
        }
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event){
        // requireNonNull throws if the client config has not set dataDisplay yet.
        if (Objects.requireNonNull(IntrcptClientConfig.dataDisplay) == IntrcptClientConfig.DataDisplay.ALWAYS) {
            dataDisplayAlways = true;
        }else dataDisplayAlways = false;
        switch (IntrcptClientConfig.dataDisplayPosition) {
            case TOP_LEFT -> {
                x_display = 3;
                y_display = 4;
            }
            case TOP_RIGHT -> {
                // The coordinates are pre-divided by the 0.68 render scale. With a scaled width of
                // 480, x is (480 - 120) / 0.68 = 529, which lands 360 units from the left and
                // leaves 120 for the text.
                x_display = (int) ((Minecraft.getInstance().getWindow().getGuiScaledWidth() - 120) / 0.68);
                y_display = 4;
            }
            case TOP_MIDDLE -> {
                x_display = (int) (((double) Minecraft.getInstance().getWindow().getGuiScaledWidth() / 2 - 50) / 0.68);
                y_display = 4;
            }
            case BOTTOM_RIGHT -> {
                x_display = (int) ((Minecraft.getInstance().getWindow().getGuiScaledWidth() - 120) / 0.68);
                y_display = (int) ((Minecraft.getInstance().getWindow().getGuiScaledHeight() - 10) / 0.85);
            }
            default -> { // bottom left
                x_display = 3;
                // With a scaled height of 270, y is (270 - 38) / 0.68 = 341, which is drawn at
                // about 232 and leaves room below for the three rows placed 10 apart before
                // scaling.
                y_display = (int) ((Minecraft.getInstance().getWindow().getGuiScaledHeight() - 38) / 0.68);
            }
        }
            // readWind is set true on every tick, so the readWind check below always passes within
            // this method.
            readWind = true;
            Player player = Minecraft.getInstance().player;
            Level level = null;
            if (player != null) {
                level = player.level();
            } else return;
            // Readings update on even game ticks only. The wind sample below also needs a multiple
            // of 6, so it runs every sixth tick.
            if (level.getGameTime() % 2 == 0) {
                Entity vehicle = player.getVehicle();
                if (player.getVehicle() == null) displayWind = false;
                if (vehicle != null) {
                    if (vehicle instanceof TIV2Entity || vehicle instanceof Dominator3Entity) {
                        displayWind = true;
                        if (readWind) {
                            // Wind is sampled at the block one above the vehicle's block position.
                            Vec3 posVec = new Vec3(vehicle.getBlockX(), vehicle.getBlockY() + 1, vehicle.getBlockZ());
                            // Horizontal movement per tick divided by 0.05 seconds gives blocks
                            // per second, and 2.23694 turns that into mph. For example, moving 0.5
                            // blocks in one tick gives 10 per second, about 22.4 mph.
                            Vec3 speed = new Vec3(((vehicle.getX() - vehicle.xOld) / 0.05) * 2.23694, 0.0, ((vehicle.getZ() - vehicle.zOld) / 0.05) * 2.23694);
                            if (level.getGameTime() % 6 == 0) {
                                Vec3 wind = WindEngine.getWind(posVec, level);
                                // wind2 is the wind relative to the moving vehicle and feeds only
                                // the direction, while WindSpeed keeps the magnitude of the
                                // absolute wind.
                                wind2 = wind.subtract(speed);
                                WindSpeed = wind.length();
                                // A nonzero damaged flag on either vehicle type zeroes both
                                // readings, so the HUD shows a speed of 0 and a direction of 0.
                                if (vehicle instanceof TIV2Entity tiv2Entity && tiv2Entity.getEntityData().get(TIV2Entity.DATA_tivDamaged) != 0) {
                                    wind2 = Vec3.ZERO;
                                    WindSpeed = 0.0d;
                                }
                                if (vehicle instanceof Dominator3Entity dominator3Entity && dominator3Entity.getEntityData().get(Dominator3Entity.DATA_domDamaged) != 0) {
                                    wind2 = Vec3.ZERO;
                                    WindSpeed = 0.0d;
                                }
                            }
                            // Between wind samples the last stored WindSpeed is reused, while the
                            // vehicle speed is recomputed.
                            double windspeed = WindSpeed;
                            double vehicleSpeed = speed.length();
                            // atan2(-x, z) in degrees is truncated to an int and wrapped into 0 to
                            // 359. For wind2 = (1, 0, 0) it gives -90, which floorMod turns into
                            // 270.
                            winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind2.x, wind2.z)), 360);
                            double windmax = vehicle.getEntityData().get(TIV2Entity.DATA_windMAX);
                            // Readings are kept in mph and converted only for display, so 100 mph
                            // shows as 160.9 km/h or 44.7 m/s.
                            switch (IntrcptClientConfig.windUnits) {
                                case KMH -> {
                                    wsunits = "km/h";
                                    WindSpeedToWrite = windspeed * 1.609;
                                    WindMaxToWrite = windmax * 1.609;
                                    vehicleSpeedToWrite = vehicleSpeed * 1.609;
                                }
                                case MPS -> {
                                    wsunits = "m/s";
                                    WindSpeedToWrite = windspeed * 0.44704;
                                    WindMaxToWrite = windmax * 0.44704;
                                    vehicleSpeedToWrite = vehicleSpeed * 0.44704;
                                }
                                default -> {
                                    wsunits = "mph";
                                    WindSpeedToWrite = windspeed;
                                    WindMaxToWrite = windmax;
                                    vehicleSpeedToWrite = vehicleSpeed;
                                }
                            }
                            // The colour bands compare the unconverted mph values, so the colour
                            // does not change with the unit setting. For example, 130 mph falls in
                            // the 120 to 150 band and gets §e.
                            if (windspeed < 32) text_color_ws = "§9";
                            if (windmax < 32) text_color_wmax = "§9";
                            if (windspeed >= 32 && windspeed < 60) text_color_ws = "§b";
                            if (windmax >= 32 && windmax < 60) text_color_wmax = "§b";
                            if (windspeed >= 60 && windspeed < 80) text_color_ws = "§2";
                            if (windmax >= 60 && windmax < 80) text_color_wmax = "§2";
                            if (windspeed >= 80 && windspeed < 120) text_color_ws = "§a";
                            if (windmax >= 80 && windmax < 120) text_color_wmax = "§a";
                            if (windspeed >= 120 && windspeed < 150) text_color_ws = "§e";
                            if (windmax >= 120 && windmax < 150) text_color_wmax = "§e";
                            if (windspeed >= 150 && windspeed < 180) text_color_ws = "§6";
                            if (windmax >= 150 && windmax < 180) text_color_wmax = "§6";
                            if (windspeed >= 180 && windspeed < 210) text_color_ws = "§c";
                            if (windmax >= 180 && windmax < 210) text_color_wmax = "§c";
                            if (windspeed >= 210 && windspeed < 255) text_color_ws = "§d";
                            if (windmax >= 210 && windmax < 255) text_color_wmax = "§d";
                            if (windspeed >= 255) text_color_ws = "§5";
                            if (windmax >= 255) text_color_wmax = "§5";
                        }
                    } else {
                        displayWind = false;
                    }
                }
            }
        }
        @SubscribeEvent
        public static void onEntityTick(EntityTickEvent.Post event){
           Entity entity = event.getEntity();
           Level level = entity.level();
           // Only client-side ticks are forwarded, each to its vehicle's client handler.
           if (entity instanceof TIV2Entity tiv2Entity && level.isClientSide()){
               TIV2ClientEvent.tick(level,tiv2Entity);
           }
            if (entity instanceof Dominator3Entity dominator3Entity && level.isClientSide()){
                Dom3ClientEvent.tick(level,dominator3Entity);
            }
        }


        @EventBusSubscriber(modid= "itrcpttools", value=Dist.CLIENT)
        public static class ClientModbusEvents {
            @SubscribeEvent
            public static void register(final RegisterPayloadHandlersEvent event){
                final PayloadRegistrar registrar = event.registrar("itrcpttools");
                // Registers the serverbound seat-key packet with its codec, and incoming packets
                // go to TIVSeatChangeKeyPacket.handle with the handler context.
                registrar.playToServer(TIVSeatChangeKeyPacket.TYPE, TIVSeatChangeKeyPacket.STREAM_CODEC,(packet, context) -> packet.handle(context));
            }
            /**
             * Lazy delays reading the KeyBinds fields until onKeyRegister calls get.
             */
            public static final Lazy<KeyMapping> KEY_MEASURE_WINDS = Lazy.of(() -> KeyBinds.WIND_KEY);
            public static final Lazy<KeyMapping> KEY_SWITCH_SEAT = Lazy.of(() -> KeyBinds.SWITCH_SEAT_KEY);
            public static final Lazy<KeyMapping> KEY_RAISE_SEAT = Lazy.of(() -> KeyBinds.RAISE_SEAT_KEY);

            @SubscribeEvent
            public static void onKeyRegister(RegisterKeyMappingsEvent event) {
                event.register(KEY_MEASURE_WINDS.get());
                event.register(KEY_SWITCH_SEAT.get());
                event.register(KEY_RAISE_SEAT.get());
            }
        }
    }
}

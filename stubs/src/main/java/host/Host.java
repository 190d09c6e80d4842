// Stand-in for the host program, Minecraft with NeoForge's loader, run as single-player does (a client with
// its integrated server) or as a dedicated server: it boots the mod, keeps a server and a client level,
// ticks them, draws frames and plays a player's input. Used by the tests and the start.
package host;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.protomanly.pmweather.event.GameBusClientEvents;
import dev.protomanly.pmweather.event.GameBusEvents;
import dev.protomanly.pmweather.weather.WeatherHandler;
import dev.protomanly.pmweather.weather.WeatherHandlerClient;
import dev.protomanly.pmweather.weather.WindEngine;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.mcreator.tiv.client.renderer.Dominator3Renderer;
import net.mcreator.tiv.client.renderer.TIV2Renderer;
import net.mcreator.tiv.init.TornadoInterceptModEntities;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class Host {
    private static Host booted;

    public final Dist dist;
    public final Path gameDir;
    public final IEventBus modBus = new EventBus(true);
    public final ModContainer container;
    public final List<Object> mods = new ArrayList<>();
    public final Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> payloads = new HashMap<>();
    public final Minecraft minecraft;
    private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers = new HashMap<>();

    // The world: replaced by newWorld().
    public Level serverLevel;
    public Level clientLevel;
    public WeatherHandler serverWeather;
    public ServerPlayer player;
    private final Map<Entity, Entity> clientCopies = new LinkedHashMap<>();
    private final Queue<Runnable> serverWork = new ArrayDeque<>();

    private Host(Dist dist, Path gameDir, String modId) {
        this.dist = dist;
        this.gameDir = gameDir;
        this.container = new ModContainer(modId);
        // Payloads the client sends go straight to receive on the same thread, as if from this
        // host's first player, with no connection in between as there is in Minecraft.
        this.minecraft = dist == Dist.CLIENT ? new Minecraft(new ClientPacketListener(payload -> receive(player, payload))) : null;
    }

    /** Loads the mod found on the class path as NeoForge does; once a process. */
    public static Host boot(Dist dist, Path gameDir) throws Exception {
        if (booted != null) throw new IllegalStateException("The host is booted already");
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        URL modsToml = loader.getResource("META-INF/neoforge.mods.toml");
        Config toml;
        try (InputStream in = modsToml.openStream()) {
            toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        booted = new Host(dist, gameDir, modId);
        booted.load(loader, modsToml, toml);
        return booted;
    }

    private void load(ClassLoader loader, URL modsToml, Config toml) throws Exception {
        // The weather mod is loaded first, as a dependency: its own entity tick handler.
        NeoForge.EVENT_BUS.register(GameBusEvents.class);
        List<String> mixinPackages = new ArrayList<>();
        for (Config mixins : toml.<List<Config>>get("mixins")) {
            try (InputStream in = loader.getResourceAsStream(mixins.get("config"))) {
                Matcher m = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (m.find()) mixinPackages.add(m.group(1) + ".");
            }
        }
        List<Class<?>> modClasses = new ArrayList<>();
        for (String name : classNames(modsToml.toURI())) {
            if (mixinPackages.stream().noneMatch(name::startsWith)) modClasses.add(Class.forName(name, false, loader));
        }
        for (Class<?> cls : modClasses) {
            EventBusSubscriber subscriber = cls.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(container.getModId()) && List.of(subscriber.value()).contains(dist)) {
                modBus.register(cls);
                NeoForge.EVENT_BUS.register(cls);
            }
        }
        for (Class<?> cls : modClasses) {
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(container.getModId()) && List.of(mod.dist()).contains(dist)) {
                Constructor<?> constructor = cls.getConstructors()[0];
                Object[] args = Stream.of(constructor.getParameterTypes())
                        .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : type == Dist.class ? dist : null).toArray();
                mods.add(constructor.newInstance(args));
            }
        }
        modBus.post(new RegisterEvent());
        loadConfigs();
        modBus.post(new RegisterPayloadHandlersEvent(payloads));
        if (minecraft != null) {
            modBus.post(new RegisterKeyMappingsEvent(minecraft.options.keyMappings));
            renderers.put(TornadoInterceptModEntities.TIV_2, new TIV2Renderer());
            renderers.put(TornadoInterceptModEntities.DOMINATOR_3, new Dominator3Renderer());
        }
        // Loads every class a mixin targets, so that a mixin that does not apply stops the boot.
        MixinEnvironment.getCurrentEnvironment().audit();
        newWorld();
    }

    private static List<String> classNames(URI modsToml) throws Exception {
        if (modsToml.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(modsToml, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened before
            }
        }
        Path root = Path.of(modsToml).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(p -> root.relativize(p).toString()).filter(p -> p.endsWith(".class"))
                    .map(p -> p.substring(0, p.length() - 6).replace('/', '.').replace('\\', '.')).toList();
        }
    }

    /** Reads each registered config file of this side (writing it when missing) and tells the mod. */
    public void loadConfigs() throws Exception {
        for (ModConfig config : container.configs) {
            if (config.getType() == ModConfig.Type.CLIENT && dist != Dist.CLIENT) continue;
            // Every config type, server configs included, is read from gameDir/config, whereas
            // NeoForge reads server configs from the world's serverconfig folder.
            config.load(gameDir.resolve("config"));
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /** An empty world: new levels and weather, no wind, no player, every key up. */
    public void newWorld() {
        serverLevel = new Level(false);
        serverWeather = new WeatherHandler();
        clientCopies.clear();
        serverWork.clear();
        player = null;
        WindEngine.wind = Vec3.ZERO;
        if (minecraft != null) {
            clientLevel = new Level(true);
            minecraft.player = null;
            minecraft.options.keyMappings.forEach(key -> key.setDown(false));
            GameBusClientEvents.weatherHandler = new WeatherHandlerClient();
        }
    }

    /** A solid block, in the server's level and, as the chunk reaches it, the client's. */
    public void placeBlock(BlockPos pos) {
        serverLevel.solidBlocks.add(pos);
        if (clientLevel != null) clientLevel.solidBlocks.add(pos);
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        entity.xOld = x;
        entity.yOld = y;
        entity.zOld = z;
        serverLevel.addFreshEntity(entity);
        return entity;
    }

    /** A player joins the server; on a client the first one is this client's own player. */
    public ServerPlayer addPlayer(double x, double y, double z) {
        ServerPlayer joined = spawn(new ServerPlayer(serverLevel), x, y, z);
        if (player == null) player = joined;
        syncToClient();
        if (minecraft != null && minecraft.player == null) minecraft.player = (Player) clientCopy(player);
        return joined;
    }

    /** The client's copy of a server entity, or null on a dedicated server. */
    public Entity clientCopy(Entity serverEntity) {
        return clientCopies.get(serverEntity);
    }

    // Ticks and frames

    public void tick() {
        while (!serverWork.isEmpty()) serverWork.poll().run();
        for (Entity entity : serverLevel.getAllEntities()) {
            if (entity.isRemoved()) continue;
            entity.xOld = entity.getX();
            entity.yOld = entity.getY();
            entity.zOld = entity.getZ();
            entity.yRotO = entity.getYRot();
            entity.tick();
            // Here the host adds each unridden entity's delta movement after its tick, whereas in
            // Minecraft an entity's own tick moves it.
            if (!entity.isPassenger()) entity.setPos(entity.position().add(entity.getDeltaMovement()));
            entity.getPassengers().forEach(entity::positionRider);
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        serverWeather.tick();
        serverLevel.setGameTime(serverLevel.getGameTime() + 1);
        if (minecraft == null) return;
        syncToClient();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        for (Entity entity : clientLevel.getAllEntities()) {
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** What the network carries to the client: entities with their position, rotation, data and riders. */
    private void syncToClient() {
        // Stands in for entity tracking packets: copies are made and updated in-process, and a
        // removed server entity removes its copy.
        if (minecraft == null) return;
        clientLevel.setGameTime(serverLevel.getGameTime());
        clientCopies.entrySet().removeIf(copy -> {
            if (copy.getKey().isRemoved()) copy.getValue().remove();
            return copy.getKey().isRemoved();
        });
        for (Entity entity : serverLevel.getAllEntities()) {
            Entity copy = clientCopies.computeIfAbsent(entity, e -> {
                Entity created = e.getType().create(clientLevel);
                created.setUUID(e.getUUID());
                clientLevel.addFreshEntity(created);
                return created;
            });
            copy.setPos(entity.position());
            copy.xOld = entity.xOld;
            copy.yOld = entity.yOld;
            copy.zOld = entity.zOld;
            copy.setYRot(entity.getYRot());
            copy.yRotO = entity.yRotO;
            if (entity instanceof LivingEntity living) ((LivingEntity) copy).yBodyRot = living.yBodyRot;
            copy.getEntityData().assignValues(entity.getEntityData());
            copy.getPersistentData().merge(entity.getPersistentData());
        }
        for (Entity entity : serverLevel.getAllEntities()) {
            Entity copy = clientCopies.get(entity);
            List<Entity> riders = entity.getPassengers().stream().map(clientCopies::get).toList();
            if (!copy.getPassengers().equals(riders)) {
                copy.getPassengers().forEach(Entity::stopRiding);
                riders.forEach(rider -> rider.startRiding(copy));
            }
        }
    }

    /** Draws a frame at the given partial tick: the GUI, then each vehicle by its renderer. */
    public GuiGraphics frame(float partialTick) {
        minecraft.partialTick = partialTick;
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics));
        for (Entity entity : clientLevel.getAllEntities()) {
            render(renderers.get(entity.getType()), entity, partialTick);
        }
        return graphics;
    }

    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity> void render(LivingEntityRenderer<T, ?> renderer, Entity entity, float partialTick) {
        if (renderer != null) renderer.render((T) entity, entity.getYRot(), partialTick, new PoseStack(), texture -> new VertexConsumer() { }, 15728880);
    }

    /** The renderer that draws a kind of vehicle; its model keeps the pose the last frame left. */
    public LivingEntityRenderer<?, ?> renderer(EntityType<?> type) {
        return renderers.get(type);
    }

    // Input

    /** Holds down or lets go the key mapping bound to the GLFW key. */
    public void key(int glfwKey, boolean down) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getKey().value() == glfwKey) mapping.setDown(down);
        }
    }

    /** A right-click on an entity: the main hand, then the off hand. */
    public void rightClick(Player player, Entity target) {
        for (InteractionHand hand : InteractionHand.values()) player.interactOn(target, hand);
    }

    /** A payload from a player's client reaches the server: through its codec, then its handler. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void receive(ServerPlayer sender, T payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) payloads.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf buffer = Unpooled.buffer();
        ((StreamCodec<ByteBuf, T>) registration.codec()).encode(buffer, payload);
        T decoded = ((StreamCodec<ByteBuf, T>) registration.codec()).decode(buffer);
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public void enqueueWork(Runnable task) {
                serverWork.add(task);
            }
        });
    }
}

// Stand-in for the host class net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * A level: its entities (by id), a sparse block map (air where nothing was set), game and day
 * time, weather, and a record of the sounds and particles played in it (kept for reading, newest
 * last, at most RECORD_LIMIT of each).
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final int RECORD_LIMIT = 4096;
    private static RegistryAccess.Frozen classpathRegistries;

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    /** The same blocks by column (x, z), each column sorted by y, for height lookups. */
    private final Map<Long, java.util.TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private DamageSources damageSources;
    private long gameTime;
    private long dayTime;
    protected float oRainLevel;
    protected float rainLevel;
    protected float oThunderLevel;
    protected float thunderLevel;
    private boolean raining;
    private boolean thundering;
    /** Stand-in record of played sounds. */
    public final Deque<PlayedSound> playedSounds = new ArrayDeque<>();
    /** Stand-in record of spawned particles. */
    public final Deque<SpawnedParticles> spawnedParticles = new ArrayDeque<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
    }

    /** The data-driven registries read once from the class path (shared by levels made without a server). */
    public static synchronized RegistryAccess.Frozen classpathRegistries() {
        if (classpathRegistries == null) {
            classpathRegistries = RegistryAccess.fromClasspath(Level.class.getClassLoader());
        }
        return classpathRegistries;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess());
        }
        return damageSources;
    }

    public abstract RecipeManager getRecipeManager();

    @Override
    public void close() {
        entitiesById.clear();
    }

    // ---- time and weather ----

    public long getGameTime() {
        return gameTime;
    }

    /** Advances game and day time by one tick. */
    protected void tickTime() {
        gameTime++;
        // Day time advances on every tick here; the game skips that when the daylight cycle game
        // rule is off.
        dayTime++;
    }

    public float getRainLevel(float partialTick) {
        return Mth.lerp(partialTick, oRainLevel, rainLevel);
    }

    public void setRainLevel(float level) {
        float v = Mth.clamp(level, 0.0F, 1.0F);
        oRainLevel = v;
        rainLevel = v;
    }

    public float getThunderLevel(float partialTick) {
        return Mth.lerp(partialTick, oThunderLevel, thunderLevel) * getRainLevel(partialTick);
    }

    public void setThunderLevel(float level) {
        float v = Mth.clamp(level, 0.0F, 1.0F);
        oThunderLevel = v;
        thunderLevel = v;
    }

    public boolean isRaining() {
        return getRainLevel(1.0F) > 0.2F;
    }

    public boolean isThundering() {
        // No dimension check here; the game reports no thunder in dimensions without skylight or
        // with a ceiling.
        return getThunderLevel(1.0F) > 0.9F;
    }

    protected void setWeatherFlags(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
        setRainLevel(raining ? 1.0F : 0.0F);
        setThunderLevel(thundering ? 1.0F : 0.0F);
    }

    // ---- entities ----

    /** Adds the entity to the level (it then ticks with it). */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) {
            return false;
        }
        entitiesById.put(entity.getId(), entity);
        entity.onAddedToLevel();
        return true;
    }

    /** Stand-in hook: called by Entity.remove to take the entity out of the level. */
    public void onEntityRemoved(Entity entity) {
        if (entitiesById.get(entity.getId()) == entity) {
            entitiesById.remove(entity.getId());
            entity.onRemovedFromLevel();
        }
    }

    @Nullable
    public Entity getEntity(int id) {
        return entitiesById.get(id);
    }

    /** Every entity in the level, in the order added. */
    public Iterable<Entity> entitiesForRendering() {
        return new ArrayList<>(entitiesById.values());
    }

    protected List<Entity> allEntities() {
        return new ArrayList<>(entitiesById.values());
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB area) {
        return getEntities(except, area, e -> true);
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && predicate.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area)) {
                T t = type.cast(e);
                if (predicate.test(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    @Override
    public abstract List<? extends Player> players();

    @Override
    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) {
            if (p.getUUID().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    // ---- blocks ----

    public int getMinBuildHeight() {
        // Fixed for every level in this stub; the game takes the build range from the level's
        // dimension type.
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.asLong());
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        // Always null in this stub, so no block has a block entity; the game returns the one
        // stored at the position.
        return null;
    }

    /**
     * The flags are ignored here, so no neighbour updates, client sync or block callbacks run,
     * unlike the game. Writing the state a position already holds still returns true here, where
     * the game returns false.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        long column = ((long) pos.getX() << 32) | (pos.getZ() & 0xFFFFFFFFL);
        if (state.isAir()) {
            blocks.remove(pos.asLong());
            java.util.TreeMap<Integer, BlockState> col = columns.get(column);
            if (col != null) {
                col.remove(pos.getY());
                if (col.isEmpty()) {
                    columns.remove(column);
                }
            }
        } else {
            blocks.put(pos.asLong(), state);
            columns.computeIfAbsent(column, c -> new java.util.TreeMap<>()).put(pos.getY(), state);
        }
        return true;
    }

    /**
     * recursionLeft is ignored in this stub; the game passes it on to neighbour shape updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        return setBlock(pos, state, flags);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Always writes air and ignores isMoving here; the game writes the block form of the
     * position's fluid, so water stays behind.
     */
    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        return destroyBlock(pos, dropBlock, entity, 512);
    }

    /** Removes the block; with drops, they go through Block.dropResources (BlockDropsEvent). */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        }
        // Leaves air even where a fluid was and plays no break effect or game event, unlike the
        // game.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3, recursionLeft);
    }

    /** The y just above the highest block of the column that the map counts, or the bottom of the level. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        java.util.TreeMap<Integer, BlockState> col = columns.get(((long) x << 32) | (z & 0xFFFFFFFFL));
        if (col != null) {
            for (Map.Entry<Integer, BlockState> e : col.descendingMap().entrySet()) {
                if (type.isOpaque().test(e.getValue())) {
                    return e.getKey() + 1;
                }
            }
        }
        return getMinBuildHeight();
    }

    public BlockPos getSharedSpawnPos() {
        // Taken from column (0, 0) here; the game reads the spawn point saved in the level data,
        // as it does the angle below, which is fixed at zero here.
        return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
    }

    public float getSharedSpawnAngle() {
        return 0.0F;
    }

    /**
     * Tests only whole block cells that block motion; the game uses collision shapes and the world
     * border, and for an entity also other hard-colliding entities.
     */
    public boolean noCollision(AABB box) {
        int x0 = Mth.floor(box.minX);
        int x1 = Mth.ceil(box.maxX) - 1;
        int y0 = Mth.floor(box.minY);
        int y1 = Mth.ceil(box.maxY) - 1;
        int z0 = Mth.floor(box.minZ);
        int z1 = Mth.ceil(box.maxZ) - 1;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean noCollision(Entity entity) {
        return noCollision(entity.getBoundingBox());
    }

    /**
     * The first non-air block along the ray (walking the block grid from start to end), hit on its
     * full cube. A miss reports the end point.
     */
    public BlockHitResult clip(ClipContext context) {
        // The context's block and fluid modes are not used here: every non-air block counts as a
        // full cube, unlike the game.
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        if (from.equals(to)) {
            return BlockHitResult.miss(to, Direction.getNearest(0, 1, 0), BlockPos.containing(to));
        }
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        int x = Mth.floor(from.x);
        int y = Mth.floor(from.y);
        int z = Mth.floor(from.z);
        int stepX = dx > 0 ? 1 : (dx < 0 ? -1 : 0);
        int stepY = dy > 0 ? 1 : (dy < 0 ? -1 : 0);
        int stepZ = dz > 0 ? 1 : (dz < 0 ? -1 : 0);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1.0D - Mth.frac(from.x) : Mth.frac(from.x));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1.0D - Mth.frac(from.y) : Mth.frac(from.y));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1.0D - Mth.frac(from.z) : Mth.frac(from.z));
        for (int guard = 0; guard < 100000; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (!state.isAir()) {
                AABB box = new AABB(pos);
                java.util.Optional<Vec3> hit = box.clip(from, to);
                if (hit.isPresent()) {
                    return new BlockHitResult(hit.get(), faceOf(box, hit.get()), pos, false);
                }
                if (box.contains(from)) {
                    return new BlockHitResult(from, Direction.getNearest(-dx, -dy, -dz), pos, true);
                }
            }
            if (tMaxX > 1.0D && tMaxY > 1.0D && tMaxZ > 1.0D) {
                break;
            }
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(dx, dy, dz), BlockPos.containing(to));
    }

    private static Direction faceOf(AABB box, Vec3 p) {
        double eps = 1.0E-7D;
        if (Math.abs(p.x - box.minX) < eps) {
            return Direction.WEST;
        }
        if (Math.abs(p.x - box.maxX) < eps) {
            return Direction.EAST;
        }
        if (Math.abs(p.y - box.minY) < eps) {
            return Direction.DOWN;
        }
        if (Math.abs(p.y - box.maxY) < eps) {
            return Direction.UP;
        }
        if (Math.abs(p.z - box.minZ) < eps) {
            return Direction.NORTH;
        }
        return Direction.SOUTH;
    }

    // ---- explosions ----

    /** Hurts and pushes the entities around, breaks blocks when the interaction allows (BLOCK, MOB, TNT). */
    public Explosion explode(@Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
                             double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // BLOCK, MOB and TNT always destroy here; the game chooses keep, destroy or
        // destroy-with-decay from game rules such as mob griefing.
        Explosion.BlockInteraction blocks = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case BLOCK, MOB, TNT -> Explosion.BlockInteraction.DESTROY;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
        };
        Explosion explosion = new Explosion(this, source, damageSource, calculator, x, y, z, radius, fire, blocks);
        if (!isClientSide) {
            explosion.explode();
            explosion.finalizeExplosion(true);
        }
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER
    }

    // ---- sounds and particles (recorded) ----

    private static <T> void record(Deque<T> deque, T item) {
        deque.addLast(item);
        while (deque.size() > RECORD_LIMIT) {
            deque.removeFirst();
        }
    }

    /**
     * Only recorded here; the game sends the sound to nearby players other than except.
     */
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record(playedSounds, new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    /**
     * Recorded here and distanceDelay is ignored; the game plays local sounds only on the client.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        record(playedSounds, new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    /**
     * Recorded here; the game shows such particles only on the client and does nothing with the
     * call on the server.
     */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        record(spawnedParticles, new SpawnedParticles(particle, x, y, z, 1, xSpeed, ySpeed, zSpeed, 0.0D));
    }

    /** Stand-in: records particles sent (count with spread and speed, as ServerLevel.sendParticles takes them). */
    protected void recordParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        record(spawnedParticles, new SpawnedParticles(particle, x, y, z, count, dx, dy, dz, speed));
    }

    /** A sound played in the level (stand-in record). */
    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Particles spawned in the level (stand-in record). */
    public record SpawnedParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }
}

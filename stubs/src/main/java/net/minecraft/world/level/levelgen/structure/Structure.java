// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(structure -> structure.settings);
    }

    public StructureSettings settings() { return settings; }

    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** The biomes (a list of ids or one "#tag"), the spawn overrides, the step and the terrain adaptation. */
    public record StructureSettings(List<String> biomes, JsonElement spawnOverrides, GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        /**
         * Any string is kept as given, whereas the game resolves each id or tag against the biome
         * registry.
         */
        private static final Codec<List<String>> BIOMES = Codec.of(json -> json != null && json.isJsonPrimitive() ? Codec.STRING.decodeJson(json).map(List::of) : Codec.STRING.listOf().decodeJson(json));
        /**
         * The object is kept as raw JSON and its entries are not checked; the game decodes it into
         * a map from mob category to spawn override.
         */
        private static final Codec<JsonElement> SPAWN_OVERRIDES = Codec.of(json -> json != null && json.isJsonObject() ? DataResult.success(json) : DataResult.error(() -> "Not a map: " + json));
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                BIOMES.fieldOf("biomes").forGetter(StructureSettings::biomes),
                SPAWN_OVERRIDES.fieldOf("spawn_overrides").forGetter(StructureSettings::spawnOverrides),
                GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
        ).apply(instance, StructureSettings::new));
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState, WorldgenRandom random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
            this(registryAccess, chunkGenerator, randomState, makeRandom(seed, chunkPos), seed, chunkPos, heightAccessor);
        }

        private static WorldgenRandom makeRandom(long seed, ChunkPos chunkPos) {
            WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
            random.setLargeFeatureSeed(seed, chunkPos.x, chunkPos.z);
            return random;
        }
    }

    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) { this(position, Either.left(generator)); }

        public StructurePiecesBuilder getPiecesBuilder() {
            return generator.map(consumer -> {
                StructurePiecesBuilder builder = new StructurePiecesBuilder();
                consumer.accept(builder);
                return builder;
            }, builder -> builder);
        }
    }
}

// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

import org.slf4j.Logger;

/**
 * Plain jigsaw: no templates are read; the start pool gives one piece of a fixed size
 * (PIECE_SIZE x PIECE_HEIGHT x PIECE_SIZE blocks) at the start position.
 */
public class JigsawPlacement {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final int PIECE_SIZE = 24;
    public static final int PIECE_HEIGHT = 8;

    /**
     * Returns one piece even for an empty pool, and ignores depth, distance, aliases, padding and
     * liquids, unlike Minecraft.
     */
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName, int maxDepth, BlockPos startPos, boolean useExpansionHack, Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, PoolAliasLookup aliasLookup, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        ResourceLocation element = startPool.unwrapKey().orElseThrow().location();
        int y = projectStartToHeightmap.map(type -> startPos.getY() + context.chunkGenerator().getFirstFreeHeight(startPos.getX(), startPos.getZ(), type, context.heightAccessor(), context.randomState())).orElse(startPos.getY());
        BlockPos position = new BlockPos(startPos.getX(), y, startPos.getZ());
        return Optional.of(new Structure.GenerationStub(position, builder -> builder.addPiece(new PoolElementStructurePiece(element, position, Rotation.NONE,
                new BoundingBox(position.getX(), position.getY(), position.getZ(), position.getX() + PIECE_SIZE - 1, position.getY() + PIECE_HEIGHT - 1, position.getZ() + PIECE_SIZE - 1)))));
    }

    /** Places a jigsaw structure from the pool into the level; the plain world only logs it. */
    public static boolean generateJigsaw(ServerLevel level, Holder<StructureTemplatePool> startPool, ResourceLocation startJigsawName, int maxDepth, BlockPos pos, boolean keepJigsaws) {
        // Places no blocks and always returns true, unlike Minecraft.
        LOGGER.info("Jigsaw from pool {} generated at {}", startPool.unwrapKey().map(key -> key.location().toString()).orElse("?"), pos);
        return true;
    }
}

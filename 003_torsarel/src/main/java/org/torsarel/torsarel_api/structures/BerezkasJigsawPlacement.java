/*
 * Builds a structure generation stub from a template pool. It draws a first element, gives it a
 * rotation and a bounding box, wraps it as a start piece, and can lower or raise that piece onto a
 * heightmap. The stub's position is the centre of the piece's box in X and Z. No pieces are built
 * up front: when the stub's generator runs, it adds the start piece and then the pieces from a
 * vanilla JigsawPlacement run on the same pool, started at the stub position.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.EmptyPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

import org.torsarel.torsarel_api.Torsarel_api;
import org.slf4j.Logger;

public class BerezkasJigsawPlacement {
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Returns an empty Optional when the pool gives no usable first element; otherwise returns a
     * stub whose piece building is deferred to the builder callback.
     */
    public static Optional<Structure.GenerationStub> addPieces(
            Structure.GenerationContext generationContext,
            Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsawName,
            int maxDepth,
            BlockPos blockPos,
            boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap,
            int maxDistanceFromCenter,
            Rotation rotation,
            boolean customRotation,
            ChunkPos chunkPos,
            int boundingBoxExpandSize,
            boolean manual
    ) {
        StructureTemplatePool pool = startPool.m_203334_();
        // An empty result is returned before any element is drawn when m_210590_() on the pool
        // returns 0.
        if (pool.m_210590_() == 0) return Optional.empty();
        StructurePoolElement firstElement = pool.m_227355_(generationContext.f_226626_());
        // Drawing the pool's empty element also ends generation with no stub.
        if (firstElement == EmptyPoolElement.f_210175_) return Optional.empty();
        // The element is drawn before the rotation, and both use the same f_226626_() from the
        // context. When customRotation is false, the caller's rotation argument is replaced.
        if (!customRotation) rotation = Rotation.m_221990_(generationContext.f_226626_());
        // The box depends on the final rotation, so the rotation must be settled first; the same
        // box is passed to the piece below.
        BoundingBox _box =  firstElement.m_214015_(generationContext.f_226625_(), blockPos, rotation);

        if (Torsarel_api.debug_mode ) Torsarel_api.LOGGER.info("[Torsarel API] boundingBox data:{minX:%s, maxX:%s, minY:%s, maxY:%s. minZ:%s, maxZ:%s, size:%s}".formatted(
                _box.m_162395_(),
                _box.m_162399_(),
                _box.m_162396_(),
                _box.m_162400_(),
                _box.m_162398_(),
                _box.m_162401_(),
                maxDepth
        ));

        PoolElementStructurePiece firstPiece = new PoolElementStructurePiece(
            generationContext.f_226625_(),
            firstElement,
            blockPos,
            firstElement.m_210540_(),
            rotation,
            _box
        );
        // This box is read before any vertical move, so the centre and yOffset below are taken
        // from the unshifted piece.
        BoundingBox boundingBox = firstPiece.m_73547_();
        // Integer division gives the centre column, e.g. minX 10 and maxX 25 give 17, while minX
        // -25 and maxX -10 give -17 because Java truncates toward zero.
        int genStubPosX = (boundingBox.m_162395_() + boundingBox.m_162399_()) / 2;
        int genStubPosZ = (boundingBox.m_162398_() + boundingBox.m_162401_()) / 2;
        int genStubPosY;
        // With a heightmap, Y is the heightmap height at the centre column; without one, Y is
        // blockPos's Y and the piece is not moved.
        if (projectStartToHeightmap.isPresent()) {
            genStubPosY = generationContext.f_226622_().m_223221_(
                    genStubPosX,
                    genStubPosZ,
                    projectStartToHeightmap.get(),
                    generationContext.f_226629_(),
                    generationContext.f_226624_()
            );
            // Shift the start piece so its base sits on the heightmap
            int yOffset = boundingBox.m_162396_() + firstPiece.m_72647_();
            // For example, a heightmap value of 70 with yOffset 64 moves the piece up by 6; a
            // yOffset above the height moves it down.
            firstPiece.m_6324_(0, genStubPosY - yOffset, 0);
        } else {
            genStubPosY = blockPos.m_123342_();
        }
        // The same position is used for the stub and as the start for the vanilla placement below,
        // so a heightmap-projected Y carries into that run too.
        BlockPos genStubPos = new BlockPos(genStubPosX, genStubPosY, genStubPosZ);

        if ( Torsarel_api.debug_mode ) Torsarel_api.LOGGER.info("[Torsarel API] Jigsaw: placing structure {}. pos:{}", startPool, blockPos);
        // firstPiece is captured by the lambda, so every run of this generator adds that same
        // piece object to its builder.
        return Optional.of(
                new Structure.GenerationStub(
                        genStubPos,
                        structurePiecesBuilder -> {
                            structurePiecesBuilder.m_142679_(firstPiece);
                            // The piece list starts with firstPiece, and vanilla placement is then
                            // run again from the same pool at the stub position; its pieces are
                            // added to the same builder.
                            JigsawPlacement.m_227238_(
                                    generationContext,
                                    startPool,
                                    startJigsawName,
                                    maxDepth,
                                    genStubPos,
                                    useExpansionHack,
                                    projectStartToHeightmap,
                                    maxDistanceFromCenter
                            ).ifPresent(stub -> stub.f_226670_().left().get().accept(structurePiecesBuilder));
                        }
                )
        );
    }

    private static void generatePiece() {
    }

    /**
     * Grows the box by expandSize on each of the six sides. For example, X from 0 to 10 with
     * expandSize 2 becomes -2 to 12, and a negative size shrinks the box instead.
     */
    private static BoundingBox expandBoundingBox(
            BoundingBox originalBoundingBox,
            int expandSize
    ) {
        return new BoundingBox(
                originalBoundingBox.m_162395_() - expandSize,
                originalBoundingBox.m_162396_() - expandSize,
                originalBoundingBox.m_162398_() - expandSize,
                originalBoundingBox.m_162399_() + expandSize,
                originalBoundingBox.m_162400_() + expandSize,
                originalBoundingBox.m_162401_() + expandSize
        );
    }

}

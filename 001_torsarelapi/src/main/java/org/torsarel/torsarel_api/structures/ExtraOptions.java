/*
 * Immutable set of optional structure settings, decoded from data through CODEC. Missing boolean
 * fields decode to false and missing rotation, offset or event fields to empty Optionals, so an
 * empty object decodes equal to DEFAULT.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public record ExtraOptions(
    Optional<Integer> structureRotation,
    Optional<Integer> yOffset,
    boolean doExtraChecks,
	boolean onlyFlatTerrain,
	boolean checkForStructures,
	boolean allowCustomChecks, 
    boolean customSpawn,
	Optional<String> spawnEvent
)
{
    public static final ExtraOptions DEFAULT = new ExtraOptions
    (
        Optional.empty(),
        Optional.empty(),
        false,
        false,
        false,
        false,
        false,
        Optional.empty()
    );

    /**
     * Field order in the group must match validate's parameter order. Out-of-range numbers fail
     * decoding instead of being clamped: structure_rotation 270 or y_offset -1500 yields an error,
     * while 180 and -1000 pass because both bounds are inclusive.
     */
    public static final Codec<ExtraOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.intRange(0, 180).optionalFieldOf("structure_rotation").forGetter(ExtraOptions::structureRotation),
		Codec.intRange(-1000, 1000).optionalFieldOf("y_offset").forGetter(ExtraOptions::yOffset),
        Codec.BOOL.optionalFieldOf("do_extra_checks", false).forGetter(ExtraOptions::doExtraChecks),
        Codec.BOOL.optionalFieldOf("only_flat_terrain", false).forGetter(ExtraOptions::onlyFlatTerrain),
        Codec.BOOL.optionalFieldOf("check_for_structures", false).forGetter(ExtraOptions::checkForStructures),
        Codec.BOOL.optionalFieldOf("allow_custom_checks", false).forGetter(ExtraOptions::allowCustomChecks),
        Codec.BOOL.optionalFieldOf("custom_spawn", false).forGetter(ExtraOptions::customSpawn),
		Codec.STRING.optionalFieldOf("spawn_event").forGetter(ExtraOptions::spawnEvent)
    )
    .apply(instance, ExtraOptions::validate));
	
	
    /**
     * Passes every field through unchanged, so the codec's range and type rules are the only
     * checks applied.
     */
    private static ExtraOptions validate(
	Optional<Integer> structureRotation,
    Optional<Integer> yOffset,
    boolean doExtraChecks,
	boolean onlyFlatTerrain,
	boolean checkForStructures,
	boolean allowCustomChecks, 
    boolean customSpawn,
	Optional<String> spawnEvent)
	{
        return new ExtraOptions(
			structureRotation, 
			yOffset,
			doExtraChecks,
			onlyFlatTerrain,
			checkForStructures,
			allowCustomChecks,
			customSpawn,
			spawnEvent
		);
    }

}

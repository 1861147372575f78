/*
 * Exposes SoundType's constructor publicly, passing volume, pitch and the break, step, place, hit
 * and fall sounds through unchanged in that order.
 */
package org.torsarel.torsarel_api.data.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;

public class BSoundType extends SoundType {

    public BSoundType(float volume, float pitch, SoundEvent breakSound,
                      SoundEvent stepSound, SoundEvent placeSound,
                      SoundEvent hitSound, SoundEvent fallSound) {
        super(volume, pitch, breakSound, stepSound, placeSound, hitSound, fallSound);
    }

}

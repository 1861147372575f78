/*
 * Rotation kinds a block reports; SimpleChestBlock returns HORIZONTAL.
 */
package org.torsarel.torsarel_api.data.blocks;

public enum BRotation {
    NONE,
    HORIZONTAL,
    DIRECTIONAL
}

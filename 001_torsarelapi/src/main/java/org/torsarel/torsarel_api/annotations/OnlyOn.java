/*
 * Annotation naming a loader and supported version; lacking @Retention, reflection cannot read it.
 */
package org.torsarel.torsarel_api.annotations;

public @interface OnlyOn {
   String loader();

   String supportedVersion();
}

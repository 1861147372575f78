// Stand-in for NeoForge 21.1 (config): plain replacement that lets the mod's code run.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    /** Rewrites {@code config} in definition order: invalid or missing entries get their default; comments are set. */
    void correct(CommentedConfig config);

    /** Binds the spec's values to the (already corrected) {@code config}. */
    void acceptConfig(UnmodifiableConfig config);
}

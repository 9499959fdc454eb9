// Stand-in for the host class net.neoforged.fml.config.IConfigSpec.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Reads the values from the loaded file, writing the defaults of those it lacks back to it. */
    void acceptConfig(CommentedConfig config);
}

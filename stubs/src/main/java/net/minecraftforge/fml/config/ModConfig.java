// Stand-in for Forge 47's net.minecraftforge.fml.config.ModConfig: a mod's config spec of one type.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public String fileName() {
        return modId + "-" + type.extension() + ".toml";
    }
}

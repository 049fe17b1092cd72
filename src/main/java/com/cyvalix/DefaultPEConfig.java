package com.cyvalix;

/**
 * Where the media group's default PE config ships: an asset naming the pipelines of each user type.
 */
public class DefaultPEConfig {
    private static final String PATH = "media_group_config.json";

    public static String getPath() {
        return PATH;
    }
}

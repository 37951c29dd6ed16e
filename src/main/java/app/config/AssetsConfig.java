package app.config;

import androidx.annotation.NonNull;

/**
 * Holds constant configuration values for the assets SDK.
 */
public final class AssetsConfig {
    /** The name of the SDK. */
    @NonNull
    public static final String SDK_NAME = "assets_sdk";
    /** The name of the database used by the SDK. */
    @NonNull
    public static final String DB_NAME = "assets_sdk_db";
    /** Singleton instance of this config class. */
    @NonNull
    public static final AssetsConfig INSTANCE = new AssetsConfig();

    /**
     * Private, so INSTANCE stays the only instance; the constants are static anyway.
     */
    private AssetsConfig() {}
}

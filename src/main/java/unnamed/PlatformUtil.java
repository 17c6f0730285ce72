package unnamed;

/**
 * Utility class for platform detection.
 * Selects a platform handler based on the microedition.platform property.
 *
 */
public final class PlatformUtil {
    /**
     * Cached platform handler instance for reuse.
     */
    private static Platform instance = null;

    /**
     * Retrieves the platform identifier from the J2ME microedition.platform property.
     *
     * @return the microedition.platform system property value
     */
    public static String getPlatform() {
        return System.getProperty("microedition.platform");
    }

    /**
     * Returns a cached instance of the Platform implementation for the current platform.
     * Tries ModelMatcher first, then IntentPlatform, and otherwise creates a plain Platform.
     *
     * @return a Platform implementation appropriate for the current platform
     */
    public static Platform getPlatformHandler() {
        // Detection runs once; later calls return the same handler regardless of property changes.
        if (instance == null) {

            String platform = PlatformUtil.getPlatform();
            ModelMatcher modelMatcher = new ModelMatcher();

            // ModelMatcher is tried before IntentPlatform, so a platform string matching both gets
            // ModelMatcher.
            if (modelMatcher.matches(platform)) {
                instance = modelMatcher;
            } else {
                IntentPlatform intentPlatform = new IntentPlatform();
                if (intentPlatform.matches(platform)) {
                    instance = intentPlatform;
                } else {

                    // The plain Platform is the fallback when no matcher accepts.
                    instance = new Platform();
                }
            }
        }
        return instance;
    }
}

/*
 * Accepts a platform string containing "intent" in any letter case.
 */
package unnamed;

final class IntentPlatform extends Platform {
    public final boolean matches(String platform) {
        // A null platform string throws NullPointerException here.
        return (platform.toLowerCase().indexOf("intent") >= 0);
    }
}

package unnamed;

final class ModelMatcher extends Platform {

	// matches the P990, M600 and W950 device models
	public final boolean matches(String platform) {
		// The platform string is lower-cased before each check, so a model name matches in any
		// letter case and anywhere in the string.
		if (platform.toLowerCase().indexOf("p990") >= 0)
			return true;
		if (platform.toLowerCase().indexOf("m600") >= 0)
			return true;
		if (platform.toLowerCase().indexOf("w950") >= 0)
			return true;
		return false;
	}

}

package meltator;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * The settings of meltator.properties, or of the file that the system property meltator.properties
 * names. A system property with the same key overrides the file.
 */
public class MeltatorProperties {
	public static String getSetupScriptName() {
		return get("meltator.setupScript");
	}

	public static String getTearDownScriptName() {
		return get("meltator.tearDownScript");
	}

	public static String getScriptDirectory() {
		return get("meltator.scriptDirectory");
	}

	public static String getPageDescriptionDirectory() {
		return get("meltator.pageDescriptionDirectory");
	}

	public static String getApplicationURL() {
		return get("meltator.applicationURL");
	}

	public static String getJdbcURL() {
		return get("meltator.jdbcURL");
	}

	public static String getJdbcUser() {
		return get("meltator.jdbcUser");
	}

	public static String getJdbcPassword() {
		return get("meltator.jdbcPassword");
	}

	private static String get(String aKey) {
		// A system property wins over the file. With neither set, the result is null.
		return System.getProperty(aKey, properties.getProperty(aKey));
	}

	private static Properties properties = new Properties();

	static {
		// The file is read once, when the class is first used. Each key is still looked up in the
		// system properties on every call, so setting one later takes effect.
		try (FileReader aReader = new FileReader(System.getProperty("meltator.properties", "meltator.properties"))) {
			properties.load(aReader);
		} catch (IOException anException) {
			// Without a settings file, only system properties set anything.
		}
	}
}

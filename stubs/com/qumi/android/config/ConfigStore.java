// Stand-in for the QuMi SDK's config store (com.qumi.android.config.ConfigStore): the stand-in
// keeps no ad config, so save does nothing.
package com.qumi.android.config;

public class ConfigStore {
	public static void save(String s) {
	}
}

package com.selbebex.kelu.data;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;

import com.selbebex.kelu.AppTestCase;
import com.selbebex.kelu.service.MainApplication;

/** The data part's tests: each one is a new start of the app's process. */
public abstract class DataTestCase extends AppTestCase {

	/**
	 * Robolectric keeps the app's statics between tests: the database wrappers' singletons and
	 * MainApplication's session and HTTP client would hold the closed database and the cookie store of
	 * an earlier test's application, where a phone starts a new process with none.
	 */
	@Before
	public void newProcess() throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		File dir = new File(loader.getResource("com/selbebex/kelu/database/UserManager.class").toURI()).getParentFile();
		for (String name : dir.list()) {
			if (name.endsWith(".class") && !name.contains("$")) {
				clearStatic(Class.forName("com.selbebex.kelu.database." + name.replace(".class", ""), true, loader), "instance");
			}
		}
		clearStatic(MainApplication.class, "httpClient");
		clearStatic(MainApplication.class, "daoSession");
		clearStatic(MainApplication.class, "daoMaster");
	}

	private static void clearStatic(Class<?> cls, String name) throws IllegalAccessException {
		for (Field f : cls.getDeclaredFields()) {
			if (f.getName().equals(name) && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}
}

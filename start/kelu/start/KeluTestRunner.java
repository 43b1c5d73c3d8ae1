/*
 * Runs tests under Robolectric but loads every class whose name starts with "standin." through the
 * ordinary class loader rather than each sandbox's instrumenting loader, so all test classes share
 * one copy of that package's static state, whatever their configuration.
 */
package kelu.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the stand-in server (package standin) kept out of its sandboxes: the
 * server is one per JVM, whatever Robolectric configuration a test class runs under.
 */
public class KeluTestRunner extends RobolectricTestRunner {

	public KeluTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin.").build();
	}
}

/*
 * Checks that the activity Flow.start returns is the main home activity.
 */
package allaria.agenda.diary;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensHomeWithNoLock() {
		assertTrue(Flow.start() instanceof AaMainActivity);
	}
}

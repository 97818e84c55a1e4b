/*
 * Checks ChangeTabSubject's registration rules with a counting observer. A notice with nothing
 * registered must not fail. Registering the same observer twice still brings one call per notice,
 * and after unregistering it gets no more calls.
 */
package cc.xwg.space.observer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Switching among bound users rests on ChangeTabSubject telling each registered screen once.
 */
public class ChangeTabSubjectTest {

	/**
	 * Counts only onUserChange calls; the other two callbacks do nothing.
	 */
	private static class CountingObserver implements ChangeUserObserver {
		int userChanges;

		@Override
		public void onUserChange() {
			userChanges++;
		}

		@Override
		public void onSupserUser() {
		}

		@Override
		public void changeCCFlashIndex() {
		}
	}

	@Test
	public void registeredTwiceIsToldOnceAndNotAfterUnregister() {
		ChangeTabSubject subject = new ChangeTabSubject();
		CountingObserver screen = new CountingObserver();
		subject.onUserChange(); // nothing registered yet: no failure
		subject.registerDataSubject(screen);
		subject.registerDataSubject(screen);
		subject.onUserChange();
		assertEquals(1, screen.userChanges);
		subject.unregisterDataSubject(screen);
		subject.onUserChange();
		assertEquals(1, screen.userChanges);
	}
}

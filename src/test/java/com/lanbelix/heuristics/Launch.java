package com.lanbelix.heuristics;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command's launcher run (./start): Check from the launcher, then the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Robolectric.buildActivity(Check.class).setup();
		Intent next = Host.nextStarted();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Robolectric.buildActivity(screen, next).setup();
		System.out.println("Opened: " + screen.getSimpleName());
	}
}

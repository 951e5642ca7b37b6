/*
 * Robolectric tests of the start screen Check and of each screen opening. With the local server
 * running, Check is expected to open HeuristicsActivityCon, and without it HeuristicsActivity,
 * with nothing started later; tearDown stops the server after each test.
 */
package com.lanbelix.heuristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void serverSayingYesOpensOnlineHome() throws Exception {
		Host.startServer();
		Robolectric.buildActivity(Check.class).setup();
		assertEquals(HeuristicsActivityCon.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void noServerOpensOfflineHome() throws Exception {
		Robolectric.buildActivity(Check.class).setup();
		assertEquals(HeuristicsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		// Waits past delayed work, then checks that nothing else is started after the offline
		// home.
		Thread.sleep(500);
		Host.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void everyScreenOpensAndNotifyHasNoLayout() throws Exception {
		// ConfigDetails plays its siren during setup, which needs this media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Class<?>[] screens = { Check.class, HeuristicsActivity.class, HeuristicsActivityCon.class, SmsActivity.class, ShowLog.class,
				LogMap.class, smsPrompt.class, Config.class, ConfigDetails.class };
		for (Class<?> screen : screens) {
			Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
		}
		Notify notify = Robolectric.buildActivity(Notify.class).setup().get();
		// Notify sets no content view, so its content frame has no children.
		assertEquals(0, ((ViewGroup) notify.findViewById(android.R.id.content)).getChildCount());
	}
}

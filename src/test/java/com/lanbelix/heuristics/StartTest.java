package com.lanbelix.heuristics;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
	}
}

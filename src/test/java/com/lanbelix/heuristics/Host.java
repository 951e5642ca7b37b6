package com.lanbelix.heuristics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import standin.AppServer;

/** The host's part in the tests: the server stand-in, a fresh database, and waiting for the UI. */
class Host {

	static AppServer server;

	static void startServer() throws Exception {
		if (server == null) {
			server = new AppServer(new File("stubs"), 80);
		}
	}

	static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** DBAdapter keeps its first context; each test has a new application. */
	static void freshDatabase() throws Exception {
		Field instance = DBAdapter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((DBAdapter) instance.get(null)).close();
		}
		instance.set(null, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the next activity is started; null after 10 s. */
	static Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Idles the main looper until a toast with this text shows; false after 10 s. */
	static boolean toastShown(String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			if (ShadowToast.showedToast(text)) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}

package com.lanbelix.pushnotifications;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}

/*
 * Exposes the string name of a custom Android permission as a compile-time constant.
 */
package com.lanbelix.pushnotifications;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.lanbelix.pushnotifications.permission.C2D_MESSAGE";
	}
}

/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant string.
 */
package com.vn.sl.google;

public final class Manifest {

	public static final class permission {
		public static final java.lang.String C2D_MESSAGE = "com.vn.sl.google.permission.C2D_MESSAGE";
	}
}

package com.velsavel.pghonline;

public final class Manifest {
	public static final class permission {
		/**
		 * Concatenates to com.velsavel.pghonline.permission.C2D_MESSAGE, the package name plus the
		 * permission suffix.
		 */
		public static final String C2D_MESSAGE="com.velsavel.pghonline.permission."
				+ "C2D_MESSAGE";
	}
}

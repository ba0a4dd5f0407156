/*
 * Holds one permission name string, the package name plus .permission.C2D_MESSAGE, as a
 * compile-time constant.
 */
package com.lordera.teachild_ar2;

public final class Manifest 
{
	public final static class permission 
	{
		public final static String C2D_MESSAGE = "com.lordera.teachild_ar2.permission.C2D_MESSAGE";
	}
}

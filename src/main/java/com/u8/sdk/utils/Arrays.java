/*
 * Linear search: true once any element equals the value, otherwise false.
 */
package com.u8.sdk.utils;

public class Arrays {

	public static boolean contain(String[] values, String value) {
		for (String v : values) {
			// Calls equals on the element, so a null element throws NullPointerException, while a
			// null value just returns false.
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}
}

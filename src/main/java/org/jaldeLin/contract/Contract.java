/*
 * Provides static condition checks that print a failure line to standard output instead of
 * throwing, plus a per-instance key-value store backed by a Hashtable.
 */
package org.jaldeLin.contract;

import java.util.Hashtable;

public class Contract {
	public static boolean debuggingEnabled = true;
	public static boolean contractsEnabled = true;

	private Hashtable myHashTable = null;

	// ctor
	Contract() {
		myHashTable = new Hashtable();
	}

	public static void pre(boolean preCondition, String description) {
		// Only this String overload consults contractsEnabled; the int overload and post print
		// whenever the condition is false.
		if (!preCondition && contractsEnabled == true) {
			System.out.println("PreCondition Failed : " + description);
		}
	}
	public static void pre(boolean preCondition, int description) {
		if (!preCondition ) {
			System.out.println("PreCondition Failed : " + description);
		}
	}

	public void store(String Key, Object StoreMe) {
		// Hashtable rejects a null key or value with a NullPointerException.
		myHashTable.put(Key, StoreMe);
	}

	public Object retrieve(String Key) {
		return (myHashTable.get(Key));
	}

	public static void post(boolean postCondition, String description) {
		if (!postCondition) {
			System.out.println("PostCondition Failed : " + description);
		}
	}

	private static void generateError(String description) {

	}

}

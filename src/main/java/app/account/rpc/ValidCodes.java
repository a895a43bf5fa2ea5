/*
 * Set of numeric codes, filled once when the class loads, that callers test with contains.
 */
package app.account.rpc;

import java.util.HashSet;

public final class ValidCodes {
	/**
	 * A public mutable set, shared by every caller for the life of the process.
	 */
	public static final HashSet<Integer> VALID_CODES;

	static {
		HashSet<Integer> hashSet = VALID_CODES = new HashSet<Integer>();

		hashSet.add(1);
		hashSet.add(2);
		hashSet.add(3);
		hashSet.add(4);
		hashSet.add(5);
		hashSet.add(6);
		hashSet.add(7);
		hashSet.add(100);
		hashSet.add(101);
		hashSet.add(200);
		hashSet.add(201);
		hashSet.add(202);
		hashSet.add(203);
		hashSet.add(204);
		hashSet.add(206);
		hashSet.add(400);
		hashSet.add(401);
		hashSet.add(401);
		hashSet.add(410);
		hashSet.add(411);
		hashSet.add(420);
		hashSet.add(421);
		hashSet.add(450);
		hashSet.add(451);
	}
}

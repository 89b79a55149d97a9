/*
 * Checks the workmate calls of WorkmatesDbAdapter. A workmate row ties a name and id to an owning
 * user. The same name and id may appear once under each owner, but a name stays bound to one id
 * and an id to one name. Modify works on every row sharing an id, and removing the last row of an
 * id also removes its address.
 */
package com.brilabex.drive.workmates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brilabex.drive.workmates.exceptions.UserNotExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateIdExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateNameExistException;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WorkmatesTest extends AdapterFixture {

	@Test
	public void insertWorkmateStoresItAndStampsSync() throws Exception {
		addUser("ann", 1);
		assertTrue(mDb.insertWorkmate(new Workmate.Builder("carl", 7, 1).firstName("Carl").build()) > 0);
		Workmate carl = mDb.findWorkmate("carl", 0);
		assertEquals(7, carl.getId());
		assertEquals("Carl", carl.getFirstName());
		// The sync stamp is set by the adapter on insert and is compared with now, allowing 5
		// seconds of slack.
		assertTrue(Math.abs(carl.getSync() - now2001()) <= 5);
	}

	@Test
	public void insertWorkmateRules() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		addWorkmate("carl", 7, 1);
		try {
			// User 3 was never added, so the owner check refuses the workmate.
			addWorkmate("dana", 8, 3);
			fail("owner missing");
		} catch (UserNotExistException expected) {
		}
		try {
			// The same name, id and owner already exist, so this exact row is refused.
			addWorkmate("carl", 7, 1);
			fail("same workmate and owner");
		} catch (WorkmateExistException expected) {
		}
		try {
			// The name carl is already held by id 7, so a second id under that name is refused,
			// even for another owner.
			addWorkmate("carl", 8, 2);
			fail("name used by another id");
		} catch (WorkmateNameExistException expected) {
		}
		try {
			// Id 7 is already named carl, so a different name for it is refused.
			addWorkmate("dana", 7, 2);
			fail("id used with another name");
		} catch (WorkmateIdExistException expected) {
		}
		// The same name and id under a new owner is allowed and adds a second row for id 7.
		assertTrue(mDb.insertWorkmate(new Workmate.Builder("carl", 7, 2).build()) > 0);
		assertEquals(Arrays.asList(1, 2), sorted(mDb.listWorkmatesWithUserIds().get(7)));
	}

	@Test
	public void findWorkmateAcrossOwners() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		addWorkmate("carl", 7, 2);
		assertEquals("carl", mDb.findWorkmate(null, 7).getName());
		assertNull(mDb.findWorkmate("carl", 8));
	}

	@Test
	public void modifyWorkmateChangesEveryRowWithItsId() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		addWorkmate("carl", 7, 1);
		addWorkmate("carl", 7, 2);
		// The owner in the builder is 0 here, and both rows with id 7 are renamed, so the result
		// is 2. Their owners stay 1 and 2, as the next lines check.
		assertEquals(2, mDb.modifyWorkmate(new Workmate.Builder("karl", 7, 0).build()));
		assertNull(mDb.findWorkmate("carl", 0));
		assertEquals(Arrays.asList(1, 2), sorted(mDb.listWorkmatesWithUserIds().get(7)));
	}

	@Test
	public void modifyWorkmateRefusesNameInUseAndUnknownId() throws Exception {
		addUser("ann", 1);
		addWorkmate("carl", 7, 1);
		addWorkmate("dana", 8, 1);
		try {
			// Renaming id 7 to dana, a name held by id 8, throws, and carl keeps its name.
			mDb.modifyWorkmate(new Workmate.Builder("dana", 7, 1).build());
			fail("name in use");
		} catch (WorkmateNameExistException expected) {
		}
		// An unknown id changes 0 rows and returns 0, whereas modifyUser returns -1.
		assertEquals(0, mDb.modifyWorkmate(new Workmate.Builder("emil", 9, 1).build()));
		assertEquals("carl", mDb.findWorkmate(null, 7).getName());
	}

	@Test
	public void removeWorkmateKeepsAddressUntilLastRow() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		addUser("cid", 3);
		addWorkmate("carl", 7, 1);
		addWorkmate("carl", 7, 2);
		addWorkmate("carl", 7, 3);
		mDb.insertAddress(new WorkmateAddress.Builder(7).build());

		// With owner 1 given, only that row goes. Two rows remain, so the address of 7 is kept.
		assertEquals(1, mDb.removeWorkmate(null, 7, 1));
		assertNotNull(mDb.findAddress(7));
		assertEquals(Arrays.asList(2, 3), sorted(mDb.listWorkmatesWithUserIds().get(7)));
		// With owner 0, every remaining row for carl and id 7 is removed (2 here). The address
		// then goes as well, because no row is left.
		assertEquals(2, mDb.removeWorkmate("carl", 7, 0));
		assertNull(mDb.findWorkmate(null, 7));
		assertNull(mDb.findAddress(7));
	}

	@Test
	public void listWorkmatesWithUserIdsGroupsByWorkmate() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		addWorkmate("carl", 7, 1);
		addWorkmate("dana", 8, 2);
		addWorkmate("carl", 7, 2);
		HashMap<Integer, List<Integer>> map = mDb.listWorkmatesWithUserIds();
		assertEquals(2, map.size());
		assertEquals(Arrays.asList(1, 2), sorted(map.get(7)));
		// Workmate 8 has one owner, so its list holds only bob's id 2.
		assertEquals(Arrays.asList(2), map.get(8));
	}

	@Test
	public void listUsersWithWorkmateIdsGroupsByUser() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		addWorkmate("carl", 7, 1);
		addWorkmate("dana", 8, 2);
		addWorkmate("carl", 7, 2);
		HashMap<Integer, Integer[]> map = mDb.listUsersWithWorkmateIds();
		assertEquals(2, map.size());
		assertArrayEquals(new Integer[] { 7 }, map.get(1));
		Integer[] bobs = map.get(2);
		// The test sorts the array before comparing, so it does not depend on the order of the
		// ids.
		Arrays.sort(bobs);
		assertArrayEquals(new Integer[] { 7, 8 }, bobs);
	}

	/**
	 * Sorts the given list in place in natural order (the comparator is null) and returns that
	 * same list, so the caller's list is changed.
	 */
	private static List<Integer> sorted(List<Integer> ids) {
		ids.sort(null);
		return ids;
	}
}

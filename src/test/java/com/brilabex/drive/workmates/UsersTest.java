/*
 * Checks the user calls of WorkmatesDbAdapter. The adapter refuses a taken login or id by
 * throwing, and answers a missing key with -1. Lookups and removals use the login, the id, or
 * both, with null and 0 meaning "not given". A removed user takes their workmate rows with them,
 * and an address goes too once no row for that workmate is left.
 */
package com.brilabex.drive.workmates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brilabex.drive.workmates.exceptions.DbNotFoundException;
import com.brilabex.drive.workmates.exceptions.UserIdExistException;
import com.brilabex.drive.workmates.exceptions.UserLoginExistException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UsersTest extends AdapterFixture {

	@Test
	public void openCreatesTablesAndReopensTheFile() throws Exception {
		assertTrue(mDb.isOpen());
		assertEquals(0, mDb.listUserIds().length);
		addUser("ann", 1);
		mDb.close();
		assertFalse(mDb.isOpen());

		// A new adapter on the same path finds ann, so the tables and rows live in the file and
		// open does not wipe them.
		mDb = new WorkmatesDbAdapter(RuntimeEnvironment.getApplication(), dbPath());
		mDb.open();
		assertEquals("ann", mDb.findUser(null, 1).getLogin());
	}

	/**
	 * The null path is rejected in the constructor, before open is ever called.
	 */
	@Test(expected = DbNotFoundException.class)
	public void nullPathIsRefused() throws Exception {
		new WorkmatesDbAdapter(RuntimeEnvironment.getApplication(), null);
	}

	@Test
	public void insertUserStoresItsFields() throws Exception {
		assertTrue(mDb.insertUser(new User.Builder("ann", 1).firstName("Ann").gender(2).build()) > 0);
		// An id of 0 means "not given", so this looks up the user by login alone.
		User ann = mDb.findUser("ann", 0);
		assertEquals(1, ann.getId());
		assertEquals("Ann", ann.getFirstName());
		assertEquals(2, ann.getGender());
	}

	@Test
	public void insertUserRefusesTakenLoginOrIdAndMissingKeys() throws Exception {
		addUser("ann", 1);
		try {
			mDb.insertUser(new User.Builder("ann", 2).build());
			fail("login taken");
		} catch (UserLoginExistException expected) {
		}
		try {
			mDb.insertUser(new User.Builder("bob", 1).build());
			fail("id taken");
		} catch (UserIdExistException expected) {
		}
		// A null login or an id of 0 makes insert return -1 instead of throwing, and nothing is
		// stored, as the list of ids shows.
		assertEquals(-1, mDb.insertUser(new User.Builder(null, 3).build()));
		assertEquals(-1, mDb.insertUser(new User.Builder("carl", 0).build()));
		assertArrayEquals(new Integer[] { 1 }, mDb.listUserIds());
	}

	@Test
	public void findUserByLoginByIdOrBoth() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		assertEquals("bob", mDb.findUser(null, 2).getLogin());
		assertEquals(2, mDb.findUser("bob", 2).getId());
		// When both keys are given they must match the same row: ann has id 1, so this finds
		// nothing.
		assertNull(mDb.findUser("ann", 2));
		// With neither key given, nothing is found.
		assertNull(mDb.findUser(null, 0));
	}

	@Test
	public void modifyUserChangesTheRowWithItsId() throws Exception {
		addUser("ann", 1);
		assertEquals(1, mDb.modifyUser(new User.Builder("anna", 1).lastName("Lee").build()));
		assertNull(mDb.findUser("ann", 0));
		assertEquals("Lee", mDb.findUser("anna", 1).getLastName());
		// A null login leaves the stored login alone, so the user is still found as anna
		// afterwards.
		assertEquals(1, mDb.modifyUser(new User.Builder(null, 1).firstName("Ann").build()));
		assertEquals("Ann", mDb.findUser("anna", 1).getFirstName());
	}

	@Test
	public void modifyUserRefusesTakenLoginAndUnknownId() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		try {
			// Renaming bob to a login held by another row throws, and bob keeps his login.
			mDb.modifyUser(new User.Builder("ann", 2).build());
			fail("login taken by another row");
		} catch (UserLoginExistException expected) {
		}
		// An unknown id makes modify return -1, whereas modifyWorkmate returns 0 in the same case.
		assertEquals(-1, mDb.modifyUser(new User.Builder("dan", 9).build()));
		assertEquals("bob", mDb.findUser(null, 2).getLogin());
	}

	@Test
	public void removeUserByLoginTakesWorkmatesAndOrphanAddress() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		addWorkmate("carl", 7, 1);
		addWorkmate("dana", 8, 1);
		addWorkmate("dana", 8, 2);
		mDb.insertAddress(new WorkmateAddress.Builder(7).build());
		mDb.insertAddress(new WorkmateAddress.Builder(8).build());

		// Workmate 7 belongs only to ann, so removing her takes its row and address. Workmate 8
		// still has a row under bob, so its address stays.
		assertEquals(1, mDb.removeUser("ann", 0));
		assertNull(mDb.findUser("ann", 0));
		assertNull(mDb.findWorkmate(null, 7));
		assertNull(mDb.findAddress(7));
		assertNotNull(mDb.findAddress(8));
		assertArrayEquals(new Integer[] { 8 }, mDb.listUsersWithWorkmateIds().get(2));
		assertNull(mDb.listUsersWithWorkmateIds().get(1));
	}

	@Test
	public void removeUserByIdTakesWorkmatesButNotWhenNoRowMatches() throws Exception {
		addUser("ann", 1);
		addUser("bob", 2);
		addWorkmate("carl", 7, 1);
		addWorkmate("dana", 8, 2);

		// No row has both login ann and id 2, so nothing is removed and bob's workmate stays.
		assertEquals(0, mDb.removeUser("ann", 2));
		assertNotNull(mDb.findWorkmate(null, 8));
		assertEquals(1, mDb.removeUser(null, 2));
		assertNull(mDb.findWorkmate(null, 8));
		assertNotNull(mDb.findWorkmate(null, 7));
	}

	@Test
	public void listUserIdsRunsFromHighestId() throws Exception {
		addUser("bob", 2);
		addUser("ann", 5);
		addUser("carl", 3);
		// Ids come back in descending order, whatever order the users were inserted in.
		assertArrayEquals(new Integer[] { 5, 3, 2 }, mDb.listUserIds());
	}
}

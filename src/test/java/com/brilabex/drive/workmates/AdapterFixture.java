/*
 * Gives each test class that extends it a WorkmatesDbAdapter opened on a new file in a JUnit
 * temporary folder before every test and closed after it. It also offers helpers that add a user
 * or workmate with only its keys set. Because dbPath always builds the same path under the folder
 * root, a test can close the adapter and open a second one on the same file.
 */
package com.brilabex.drive.workmates;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.GregorianCalendar;

/** Opens the adapter on a new database file before each test and closes it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterFixture {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	protected WorkmatesDbAdapter mDb;

	@Before
	public void openDb() throws Exception {
		mDb = new WorkmatesDbAdapter(RuntimeEnvironment.getApplication(), dbPath());
		mDb.open();
	}

	@After
	public void closeDb() {
		mDb.close();
	}

	protected String dbPath() {
		return new File(mFolder.getRoot(), "drive.db").getPath();
	}

	/** Seconds since 2001-01-01, as the adapter stamps its writes. */
	protected static long now2001() {
		// The difference in milliseconds from local midnight on 2001-01-01, in the default time
		// zone, is divided by 1000, so any leftover milliseconds are dropped.
		return (System.currentTimeMillis()
				- new GregorianCalendar(2001, 0, 1).getTimeInMillis()) / 1000;
	}

	protected void addUser(String login, int id) throws Exception {
		mDb.insertUser(new User.Builder(login, id).build());
	}

	protected void addWorkmate(String name, int id, int userId) throws Exception {
		mDb.insertWorkmate(new Workmate.Builder(name, id, userId).build());
	}
}

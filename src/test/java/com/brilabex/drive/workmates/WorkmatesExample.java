/*
 * Runs every adapter call once on a new database file in a temporary directory and prints each
 * result or exception, so a reader can see the values returned. The steps build on one another:
 * two users, then workmates shared between them, then addresses. After that come the lists, and
 * last the removals, whose effects show in the final line.
 */
package com.brilabex.drive.workmates;

import com.brilabex.drive.workmates.exceptions.UserLoginExistException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The library's example: a caller's use of every call on a new database file. It prints what each
 * call returns or throws and asserts nothing. Run it with {@code mvn -B test -Dtest=WorkmatesExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkmatesExample {

	@Test
	public void run() throws Exception {
		File dir = Files.createTempDirectory("workmates").toFile();
		WorkmatesDbAdapter db = new WorkmatesDbAdapter(
				RuntimeEnvironment.getApplication(), new File(dir, "drive.db").getPath());
		db.open();
		System.out.println("open: isOpen=" + db.isOpen());

		System.out.println("insertUser ann: " + db.insertUser(new User.Builder("ann", 1).firstName("Ann").build()));
		System.out.println("insertUser bob: " + db.insertUser(new User.Builder("bob", 2).firstName("Bob").build()));
		try {
			// The login ann is already taken, so this throws and the exception's message is
			// printed instead of a result.
			db.insertUser(new User.Builder("ann", 3).build());
		} catch (UserLoginExistException e) {
			System.out.println("insertUser second ann: " + e.getMessage());
		}
		System.out.println("findUser ann: " + db.findUser("ann", 0));
		// The row with id 2 gets the login bobby, so later steps refer to this user as bobby.
		System.out.println("modifyUser 2 to bobby: " + db.modifyUser(new User.Builder("bobby", 2).build()));
		System.out.println("listUserIds: " + Arrays.toString(db.listUserIds()));

		System.out.println("insertWorkmate carl for ann: " + db.insertWorkmate(new Workmate.Builder("carl", 7, 1).build()));
		// Workmate carl with id 7 may be stored once for each owner, so this second row is
		// accepted.
		System.out.println("insertWorkmate carl for bobby: " + db.insertWorkmate(new Workmate.Builder("carl", 7, 2).build()));
		System.out.println("insertWorkmate dana for ann: " + db.insertWorkmate(new Workmate.Builder("dana", 8, 1).build()));
		System.out.println("findWorkmate 7: " + db.findWorkmate(null, 7));
		// Workmate 8 is renamed in every row with that id. It has one row, under ann.
		System.out.println("modifyWorkmate 8 to dora: " + db.modifyWorkmate(new Workmate.Builder("dora", 8, 1).build()));

		System.out.println("insertAddress 7: " + db.insertAddress(new WorkmateAddress.Builder(7).city("Brno").build()));
		System.out.println("insertAddress 8: " + db.insertAddress(new WorkmateAddress.Builder(8).city("Praha").build()));
		System.out.println("modifyAddress 8: " + db.modifyAddress(new WorkmateAddress.Builder(8).city("Plzen").build()));
		System.out.println("findAddress 8: " + db.findAddress(8));

		System.out.println("listWorkmatesWithUserIds: " + db.listWorkmatesWithUserIds());
		System.out.print("listUsersWithWorkmateIds:");
		// The map's values are arrays, so Arrays.toString is needed to print their contents.
		db.listUsersWithWorkmateIds().forEach((user, ids) ->
				System.out.print(" " + user + "=" + Arrays.toString(ids)));
		System.out.println();

		// Only bobby's row for workmate 7 is removed. Ann's row remains, so the address of 7 is
		// kept.
		System.out.println("removeWorkmate 7 of bobby: " + db.removeWorkmate(null, 7, 2));
		System.out.println("removeAddress 8: " + db.removeAddress(8));
		// Ann holds the last rows of workmates 7 and 8, so they go with her, and the address of 7
		// goes once 7 has no rows left.
		System.out.println("removeUser ann: " + db.removeUser("ann", 0));
		System.out.println("after: users " + Arrays.toString(db.listUserIds())
				+ ", workmates " + db.listWorkmatesWithUserIds() + ", address 7 " + db.findAddress(7));
		db.close();
	}
}

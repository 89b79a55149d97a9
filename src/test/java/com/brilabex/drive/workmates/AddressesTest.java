/*
 * Checks the address calls of WorkmatesDbAdapter: each workmate id holds at most one address, an
 * address needs an existing workmate, and modify and remove report how many rows they changed.
 */
package com.brilabex.drive.workmates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brilabex.drive.workmates.exceptions.WorkmateAddressExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateNotExistException;

import org.junit.Test;

public class AddressesTest extends AdapterFixture {

	@Test
	public void insertAddressRefusesSecondAndMissingWorkmate() throws Exception {
		addUser("ann", 1);
		addWorkmate("carl", 7, 1);
		// A successful insert returns a positive value.
		assertTrue(mDb.insertAddress(new WorkmateAddress.Builder(7).city("Brno").build()) > 0);
		try {
			mDb.insertAddress(new WorkmateAddress.Builder(7).city("Praha").build());
			fail("second address");
		} catch (WorkmateAddressExistException expected) {
		}
		// Workmate 8 was never added, so the adapter refuses the address instead of storing it.
		try {
			mDb.insertAddress(new WorkmateAddress.Builder(8).build());
			fail("workmate missing");
		} catch (WorkmateNotExistException expected) {
		}
		// The refused second insert left the first address as it was, so the city is still Brno.
		assertEquals("Brno", mDb.findAddress(7).getCity());
	}

	@Test
	public void findAddressReadsItsFieldsAndStamp() throws Exception {
		addUser("ann", 1);
		addWorkmate("carl", 7, 1);
		mDb.insertAddress(new WorkmateAddress.Builder(7).street("Main").posX(10).posY(-4).build());
		WorkmateAddress addr = mDb.findAddress(7);
		assertEquals("Main", addr.getStreet());
		assertEquals(10, addr.getPosX());
		assertEquals(-4, addr.getPosY());
		// lastUpdate is set by the adapter, not by the builder, so it is compared with the current
		// time and allowed up to 5 seconds of slack.
		assertTrue(Math.abs(addr.getLastUpdate() - now2001()) <= 5);
		assertNull(mDb.findAddress(8));
	}

	@Test
	public void modifyAddressChangesOnlyAnExistingAddress() throws Exception {
		addUser("ann", 1);
		addWorkmate("carl", 7, 1);
		addWorkmate("dana", 8, 1);
		mDb.insertAddress(new WorkmateAddress.Builder(7).city("Brno").build());
		// The result is the number of rows changed, so 1 here.
		assertEquals(1, mDb.modifyAddress(new WorkmateAddress.Builder(7).city("Plzen").build()));
		assertEquals("Plzen", mDb.findAddress(7).getCity());
		// Workmate 8 exists but has no address, so modify changes 0 rows and does not create one,
		// as the next line checks.
		assertEquals(0, mDb.modifyAddress(new WorkmateAddress.Builder(8).city("Praha").build()));
		assertNull(mDb.findAddress(8));
	}

	@Test
	public void removeAddressCountsRemovedRows() throws Exception {
		addUser("ann", 1);
		addWorkmate("carl", 7, 1);
		mDb.insertAddress(new WorkmateAddress.Builder(7).build());
		assertEquals(1, mDb.removeAddress(7));
		assertNull(mDb.findAddress(7));
		// A second remove finds nothing and returns 0 instead of throwing.
		assertEquals(0, mDb.removeAddress(7));
	}
}

/*
 * Checked exception signalling that the database is unavailable, so callers must catch it or
 * declare it.
 */
package com.brilabex.drive.workmates.exceptions;

public class DbNotFoundException extends Exception {
	private static final long serialVersionUID = 2423500545495747987L;

	public DbNotFoundException() {
		this("Drive is not running or database missing");
	}

	public DbNotFoundException(String message) {
		super(message);
	}

	/**
	 * The message becomes cause.toString(), or null when the cause is null.
	 */
	public DbNotFoundException(Throwable cause) {
		super(cause);
	}

	public DbNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}

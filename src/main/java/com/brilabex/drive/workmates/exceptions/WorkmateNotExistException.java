/*
 * Checked exception for a workmate absent from the database, so callers must catch it or declare
 * it.
 */
package com.brilabex.drive.workmates.exceptions;

public class WorkmateNotExistException extends Exception {
	private static final long serialVersionUID = 3326591085085719808L;

	public WorkmateNotExistException() {
		this("The workmate does not exist in the database!");
	}

	public WorkmateNotExistException(String message) {
		super(message);
	}

	public WorkmateNotExistException(Throwable cause) {
		super(cause);
	}

	/**
	 * Keeps both message and cause, so the first failure still shows in the stack trace.
	 */
	public WorkmateNotExistException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Checked exception for adding a workmate already in the database, so callers must catch it or
 * declare it.
 */
package com.brilabex.drive.workmates.exceptions;

public class WorkmateExistException extends Exception {
	private static final long serialVersionUID = -5091885978803974162L;

	/**
	 * Passes a default message to the String constructor.
	 */
	public WorkmateExistException() {
		this("The workmate already exist in the database!");
	}

	public WorkmateExistException(String message) {
		super(message);
	}

	public WorkmateExistException(Throwable cause) {
		super(cause);
	}

	public WorkmateExistException(String message, Throwable cause) {
		super(message, cause);
	}
}

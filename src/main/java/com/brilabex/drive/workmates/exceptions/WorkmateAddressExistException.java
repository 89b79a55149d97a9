/*
 * Checked exception for a workmate address already present in the database, so callers must catch
 * it or declare it.
 */
package com.brilabex.drive.workmates.exceptions;

public class WorkmateAddressExistException extends Exception {
	private static final long serialVersionUID = -5719314768427319928L;

	public WorkmateAddressExistException() {
		this("The address for the workmate already exist in the database!");
	}

	public WorkmateAddressExistException(String message) {
		super(message);
	}

	public WorkmateAddressExistException(Throwable cause) {
		super(cause);
	}

	/**
	 * Keeps both the caller's message and the underlying cause, so the stack trace shows both.
	 */
	public WorkmateAddressExistException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Checked exception for a workmate name already stored in the database, so callers must catch it
 * or declare it.
 */
package com.brilabex.drive.workmates.exceptions;

public class WorkmateNameExistException extends Exception {
	private static final long serialVersionUID = -7538017731077140913L;

	/**
	 * Passes a default message to the String constructor, so this form always has a message.
	 */
	public WorkmateNameExistException() {
		this("The name of the workmate already exist in the database!");
	}

	public WorkmateNameExistException(String message) {
		super(message);
	}

	public WorkmateNameExistException(Throwable cause) {
		super(cause);
	}

	public WorkmateNameExistException(String message, Throwable cause) {
		super(message, cause);
	}
}

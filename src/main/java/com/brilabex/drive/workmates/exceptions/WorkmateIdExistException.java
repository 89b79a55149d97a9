/*
 * Checked exception for a workmate id that already exists in the database, so callers must catch
 * it or declare it.
 */
package com.brilabex.drive.workmates.exceptions;

public class WorkmateIdExistException extends Exception {
	private static final long serialVersionUID = -3250292190654033295L;

	public WorkmateIdExistException() {
		this("The Id of the workmate already exist in the database!");
	}

	public WorkmateIdExistException(String message) {
		super(message);
	}

	/**
	 * The message becomes cause.toString(), or null when the cause is null.
	 */
	public WorkmateIdExistException(Throwable cause) {
		super(cause);
	}

	public WorkmateIdExistException(String message, Throwable cause) {
		super(message, cause);
	}
}

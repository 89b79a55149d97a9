/*
 * Checked exception for a user who is missing from the database, so callers must catch it or
 * declare it.
 */
package com.brilabex.drive.workmates.exceptions;

public class UserNotExistException extends Exception {
	private static final long serialVersionUID = -2788353672089291865L;

	/**
	 * Supplies a default message when the caller has none.
	 */
	public UserNotExistException() {
		this("The user does not exist in the database!");
	}
	public UserNotExistException(String message, Throwable cause) {
        super(message, cause);
    }
	public UserNotExistException(String message) {
		super(message);
	}
	public UserNotExistException(Throwable cause) {
		super(cause);
	}
}

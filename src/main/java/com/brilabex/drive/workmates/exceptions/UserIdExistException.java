/*
 * Checked exception raised when a user id is already stored, so callers must catch it or declare
 * it.
 */
package com.brilabex.drive.workmates.exceptions;

public class UserIdExistException extends Exception {
	private static final long serialVersionUID = -2369441156862568028L;

	/**
	 * Passes a default message to the one-argument constructor.
	 */
	public UserIdExistException() {
		this("The Id of the user already exist in the database!");
	}
	public UserIdExistException(String message, Throwable cause) {
        super(message, cause);
    }
	public UserIdExistException(String message) {
		super(message);
	}
	public UserIdExistException(Throwable cause) {
		super(cause);
	}
}

/*
 * Checked exception for a user login name that is already taken, so callers must catch it or
 * declare it.
 */
package com.brilabex.drive.workmates.exceptions;

public class UserLoginExistException extends Exception {
	private static final long serialVersionUID = 307154012635127233L;

	public UserLoginExistException() {
		this("The login name of the user already exist in the database!");
	}
	public UserLoginExistException(String message, Throwable cause) {
        super(message, cause);
    }
	public UserLoginExistException(String message) {
		super(message);
	}
	/**
	 * With no message given, getMessage() falls back to cause.toString().
	 */
	public UserLoginExistException(Throwable cause) {
		super(cause);
	}
}

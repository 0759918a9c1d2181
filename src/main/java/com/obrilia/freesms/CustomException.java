package com.obrilia.freesms;

/**
 * Thrown by ConnectionUtil when a request fails.
 */
public class CustomException extends Exception {
	public CustomException(Throwable cause) {
		super(cause);
	}
}

/*
 * Stand-in for ftp4j's FTPException: a server reply that refused a command.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
	public FTPException(String reply) {
		super(reply);
	}
}

/*
 * Stand-in for ftp4j's FTPClient (it.sauronsoftware.ftp4j), which no registry serves.
 * It has only the members that Classes/backup/onlineBackup calls and does the FTP work
 * by handing on to Apache commons-net's FTPClient.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
	public static final int TYPE_TEXTUAL = 1;
	public static final int TYPE_BINARY = 2;

	private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

	public String[] connect(String host, int port) throws IOException, FTPException {
		ftp.connect(host, port);
		check(ftp.getReplyCode());
		return ftp.getReplyStrings();
	}

	public void login(String username, String password) throws IOException, FTPException {
		if (!ftp.login(username, password))
			throw new FTPException(ftp.getReplyString());
		ftp.enterLocalPassiveMode();
	}

	public void setType(int type) throws IOException, FTPException {
		// Any type other than TYPE_BINARY selects ASCII, and the command goes to the server at
		// once. ftp4j's own setType only records the type and throws IllegalArgumentException for
		// an unknown value.
		if (!ftp.setFileType(type == TYPE_BINARY ? org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE
				: org.apache.commons.net.ftp.FTP.ASCII_FILE_TYPE))
			throw new FTPException(ftp.getReplyString());
	}

	public void changeDirectory(String path) throws IOException, FTPException {
		if (!ftp.changeWorkingDirectory(path))
			throw new FTPException(ftp.getReplyString());
	}

	public void upload(File file) throws IOException, FTPException {
		try (InputStream in = new FileInputStream(file)) {
			if (!ftp.storeFile(file.getName(), in))
				throw new FTPException(ftp.getReplyString());
		}
	}

	public void download(String remoteFileName, File localFile) throws IOException, FTPException {
		boolean ok;
		try (OutputStream out = new FileOutputStream(localFile)) {
			ok = ftp.retrieveFile(remoteFileName, out);
		}
		if (!ok) {
			localFile.delete();
			throw new FTPException(ftp.getReplyString());
		}
	}

	public void disconnect(boolean sendQuitCommand) throws IOException {
		if (sendQuitCommand && ftp.isConnected())
			ftp.logout();
		ftp.disconnect();
	}

	private void check(int reply) throws IOException, FTPException {
		if (!org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply)) {
			ftp.disconnect();
			throw new FTPException(ftp.getReplyString());
		}
	}
}

package com.dormetix.Classes;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Locale;

/**
 * Connections to SQL Server through jTDS, from ADO-style connection strings
 * ("Data Source=host[,port|\instance];Initial Catalog=...;User Id=...;Password=...;").
 * Both methods answer "ok" or the error's message, and leave the connection null on failure.
 */
public class myCon {

	// The vendor's account registry (table wateja_dormetix); con_kas.txt overrides it.
	private static final String KAS_CONNECTION = "Data Source=serverserverserver;Initial Catalog=KAS_DB_PLACEHOLDER;User Id=KAS_USER_PLACEHOLDER;Password=KAS_PASSWORD_PLACEHOLDER;";

	// opens my.conn, the account's own database
	public static String CONN(String conString) {
		try {
			my.conn = open(conString);
		} catch (Exception e) {
			my.conn = null;
			return message(e);
		}
		return "ok";
	}

	// opens my.con_kas, the account registry
	public static String CONN() {
		try {
			String conString = my.readFile("con_kas");
			my.con_kas = open(conString.length() > 0 ? conString : KAS_CONNECTION);
		} catch (Exception e) {
			my.con_kas = null;
			return message(e);
		}
		return "ok";
	}

	private static Connection open(String conString) throws Exception {
		String host = "", catalog = "", user = "", password = "";
		for (String part : conString.split(";")) {
			int i = part.indexOf('=');
			if (i < 0)
				continue;
			String key = part.substring(0, i).trim().toLowerCase(Locale.US), value = part.substring(i + 1).trim();
			if (key.equals("data source"))
				host = value;
			else if (key.equals("initial catalog"))
				catalog = value;
			else if (key.equals("user id"))
				user = value;
			else if (key.equals("password"))
				password = value;
		}
		String instance = "";
		int b = host.indexOf('\\');
		if (b >= 0) {
			instance = ";instance=" + host.substring(b + 1);
			host = host.substring(0, b);
		}
		Class.forName("net.sourceforge.jtds.jdbc.Driver");
		return DriverManager.getConnection("jdbc:jtds:sqlserver://" + host.replace(',', ':') + "/" + catalog + instance, user, password);
	}

	private static String message(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}
}

package com.dormetix.Classes;

import com.sun.mail.util.MailConnectException;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain-text mail sent over SMTP. The server and its account come from the files smtp_host,
 * smtp_port, smtp_user and smtp_password (read with my.readFile); the sender is the account's
 * address under the display name given to setFrom.
 */
public class Mail {

	private String[] to;
	private String from, subject, body;

	public void setTo(String[] to) {
		this.to = to;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setBody(String body) {
		this.body = body;
	}

	private static String setting(String name, String fallback) {
		String value = my.readFile(name);
		return value.length() > 0 ? value : fallback;
	}

	// Throws with the reason on failure. A server that cannot be found or reached gives
	// "Unknown SMTP host: <host>", which the callers read as no internet connection.
	public boolean send() throws Exception {
		String host = setting("smtp_host", "smtp.mailer.example");
		String user = setting("smtp_user", "app@mailer.example");

		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", setting("smtp_port", "587"));
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.connectiontimeout", "30000");
		props.put("mail.smtp.timeout", "30000");

		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(user, from));
		InternetAddress[] addresses = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++)
			addresses[i] = new InternetAddress(to[i]);
		message.setRecipients(Message.RecipientType.TO, addresses);
		message.setSubject(subject);
		message.setText(body);
		message.setSentDate(new Date());

		try {
			Transport.send(message, user, setting("smtp_password", "SMTP_PASSWORD_PLACEHOLDER"));
		} catch (MailConnectException e) {
			throw new MessagingException("Unknown SMTP host: " + host, e);
		}
		return true;
	}
}

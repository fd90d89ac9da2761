package com.dormetix.Classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Text messages sent from the device's SIM through SmsManager.
 */
public class Sms {

	private static final int REQUEST_SEND_SMS = 7;
	// the GSM 7-bit default alphabet (its escape and extension characters left out)
	private static final String GSM = "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?"
			+ "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà";
	private final Context context;

	public Sms(Context context) {
		this.context = context;
	}

	// Asks for SEND_SMS when it is not granted. The request needs the Activity behind the context
	// (a Dialog's context wraps it).
	public void sms_sim() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
			return;
		Context c = context;
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		if (c instanceof Activity)
			ActivityCompat.requestPermissions((Activity) c, new String[]{Manifest.permission.SEND_SMS}, REQUEST_SEND_SMS);
	}

	// Runs on a background thread: a failure is logged.
	public void SendMessage(String number, String text) {
		String result = next_sms(number, text);
		if (!result.equals("ok"))
			Log.e("Sms", "SendMessage to " + number + ": " + result);
	}

	public String next_sms(String phone, String text) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> parts = parts(text);
			if (parts.size() > 1)
				smsManager.sendMultipartTextMessage(phone, null, parts, null, null);
			else
				smsManager.sendTextMessage(phone, null, text, null, null);
		} catch (Exception e) {
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
		return "ok";
	}

	// The parts a text goes out in: a text of the GSM alphabet fits 160 characters in one message
	// and 153 in each part of a longer one; any other character makes these 70 and 67.
	private static ArrayList<String> parts(String text) {
		boolean gsm = true;
		for (char ch : text.toCharArray())
			if (GSM.indexOf(ch) < 0)
				gsm = false;
		int single = gsm ? 160 : 70, part = gsm ? 153 : 67;
		ArrayList<String> parts = new ArrayList<>();
		if (text.length() <= single) {
			parts.add(text);
			return parts;
		}
		for (int i = 0; i < text.length(); ) {
			int end = Math.min(text.length(), i + part);
			if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1)))
				end--;
			parts.add(text.substring(i, end));
			i = end;
		}
		return parts;
	}
}

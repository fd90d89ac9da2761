/*
 * Stand-in for the Sinch verification SDK's PhoneNumberUtils (a phone-verification service,
 * not served by any registry). Only getDefaultCountryIso, which SignupActivity calls: the
 * device's country ISO code from TelephonyManager, else the default Locale's.
 */
package com.sinch.verification;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class PhoneNumberUtils {
	public static String getDefaultCountryIso(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm == null ? null : tm.getSimCountryIso();
		if (iso == null || iso.isEmpty())
			iso = tm == null ? null : tm.getNetworkCountryIso();
		if (iso == null || iso.isEmpty())
			iso = Locale.getDefault().getCountry();
		return iso.toUpperCase(Locale.US);
	}
}

/*
 * Keeps the app's session in static fields (user, language, project, connection URL, currency
 * symbol and cached JSON arrays) and routes database work to a local SQLite database or a remote
 * JDBC connection, depending on whether con_type.txt reads "local". A query goes through
 * executeSelect, which leaves its result in the shared cursor or Rset. isNext, gstring, Jput,
 * Jput_loop and getJArray then read that one result, so a new query replaces the previous one.
 * Writes go through go, which runs "_jfp_"-separated statements in one transaction and returns
 * "ok" or the error message. Other helpers format amounts, switch labels by language, check phone
 * numbers with libphonenumber, and show dialogs and toasts through the stored context and
 * activity.
 */
package com.dormetix.Classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.teldetix.Activity.R;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Classes.backup.LocalBackup;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member that callers use is static; an instance's lifecycle adds nothing to the base
 * Activity.
 */
public class my extends Activity {

	public static String exmsg, searchStr;

	/**
	 * Returns Eng only when the trimmed language value is exactly "english"; any other value,
	 * including other letter case, gives Swa. set_lugha must have run first, because get_lugha
	 * trims the stored value and a null one throws NullPointerException.
	 */
	public static String TR(String Swa, String Eng) {
		if (get_lugha().equals("english")) {
			return Eng;
		} else
			return Swa;
	}

	/**
	 * These hold no defaults, so each getter returns null until its setter has run.
	 */
	private static String username, password, lugha, cheo, fname, mname, lname, con_URL, sarafu_alama, action, mradi;
	private static String [] miradi;
	public static Boolean Mainfirstload = true, hiddenCon=false;
	private static Boolean isLoading;
	/**
	 * con_type, toast and direct_backup read these, so both must be assigned before any of those
	 * run; toast posts to genActivity's UI thread but builds the Toast with context.
	 */
	public static Context context;
	/**
	 * The region used to parse numbers written without a leading "+".
	 */
	public static String mCountryIso = "TZ";
	public static Activity genActivity;
	/**
	 * Each cached array holds objects that the matching get_*Json(jname) searches by key;
	 * getJArray produces that shape, one single-key object per column of a row.
	 */
	public static JSONArray settingsJson = new JSONArray();
	public static JSONArray bidhaaJson = new JSONArray();
	public static JSONArray orderJson = new JSONArray();
	public static JSONArray ninaowadaiJson = new JSONArray();
	public static JSONArray wanaonidaiJson = new JSONArray();
	public static JSONArray walionilipaJson = new JSONArray();
	public static JSONArray niliowalipaJson = new JSONArray();
	public static JSONArray accountJson = new JSONArray();
	public static JSONArray mradiJson = new JSONArray();
	public static JSONArray watejaJson = new JSONArray();
	public static JSONArray staffsJson = new JSONArray();
	public static JSONArray mapatoJson = new JSONArray();
	public static Timer timer_con;
	/**
	 * conn serves go and executeSelect, con_kas serves the _kask variants; each is opened only
	 * when it is null or closed.
	 */
	public static Connection con_kas = null,conn = null;
	public static SQLiteDatabase dbb = null;
	/**
	 * The single current query result, written by executeSelect or executeSelect_kask and read by
	 * the row helpers further down.
	 */
	public static Cursor cursor = null;
	public static ResultSet Rset = null;
	public static PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
	/**
	 * Shared scratch value that every phone method overwrites with its latest parse.
	 */
	public static Phonenumber.PhoneNumber phoneNumber = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static void set_username(String x) {
		username = x;
	}
	public static void set_password(String x) {
		password = x;
	}
	public static void set_mradi(String x) {
		mradi = x;
	}
	public static void set_miradi(String [] x) {
		miradi = x;
	}
	public static void set_lugha(String x) {
		lugha = x;
	}
	public static void set_cheo(String x) {
		cheo = x;
	}
	public static void set_fname(String x) {
		fname = x;
	}
	public static void set_mname(String x) {
		mname = x;
	}
	public static void set_lname(String x) {
		lname = x;
	}
	public static void set_con_URL(String x) {
		con_URL = x;
	}
	public static void set_isLoading(Boolean x) {
		isLoading = x;
	}
	public static void set_sarafu_alama(String x) {
		sarafu_alama = x;
	}
	public static void set_action(String x) {
		action = x;
	}
	public static void set_settingsJson(JSONArray x) {
		settingsJson = x;
	}
	public static void set_bidhaaJson(JSONArray x) {
		bidhaaJson = x;
	}
	public static void set_orderJson(JSONArray x) {
		orderJson = x;
	}
	public static void set_ninaowadaiJson(JSONArray x) {
		ninaowadaiJson = x;
	}
	public static void set_wanaonidaiJson(JSONArray x) {
		wanaonidaiJson = x;
	}
	public static void set_mapatoJson(JSONArray x) {
		mapatoJson = x;
	}
	public static String get_username() {
		return username;
	}
	public static String get_password() {
		return password;
	}
	public static String get_mradi() {
		return mradi;
	}
	public static String[] get_miradi() {
		return miradi;
	}
	public static String get_lugha() {
		return lugha.trim();
	}
	public static String get_cheo() {
		return cheo;
	}
	public static String get_fname() {
		return fname;
	}
	public static String get_mname() {
		return mname;
	}
	public static String get_lname() {
		return lname;
	}
	public static String get_con_URL() {
		return con_URL;
	}
	public static Boolean get_isLoading() {
		return isLoading;
	}
	public static String get_sarafu_alama() {
		return sarafu_alama;
	}
	public static String get_action() {
		return action;
	}
	public static JSONArray get_settingsJson() {
		return settingsJson;
	}
	/**
	 * Scans the objects in order and returns the value of the first one that has the key. It
	 * returns "" when the array is empty or no object has the key. An entry that is not an object
	 * throws JSONException and is skipped. The other get_*Json(jname) lookups below work the same
	 * way on their own arrays.
	 */
	public static String get_settingsJson(String jname) {
		String j = "";
		for (int n = 0; n < settingsJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = settingsJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_bidhaaJson(String jname) {
		String j = "";
		for (int n = 0; n < bidhaaJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = bidhaaJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_orderJson(String jname) {
		String j = "";
		for (int n = 0; n < orderJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = orderJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_ninaowadaiJson(String jname) {
		String j = "";
		for (int n = 0; n < ninaowadaiJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = ninaowadaiJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_wanaonidaiJson(String jname) {
		String j = "";
		for (int n = 0; n < wanaonidaiJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = wanaonidaiJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_accountJson(String jname) {
		String j = "";
		for (int n = 0; n < accountJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = accountJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_watejaJson(String jname) {
		String j = "";
		for (int n = 0; n < watejaJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = watejaJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_staffsJson(String jname) {
		String j = "";
		for (int n = 0; n < staffsJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = staffsJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_mapatoJson(String jname) {
		String j = "";
		for (int n = 0; n < mapatoJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = mapatoJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}
	public static String get_mradiJson(String jname) {
		String j = "";
		for (int n = 0; n < mradiJson.length(); n++) {
			JSONObject Jobj;
			try {
				Jobj = mradiJson.getJSONObject(n);
				if (Jobj.has(jname)) {
					j = Jobj.getString(jname);
					break;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return j;
	}

	/**
	 * Removes only the first object that has the key and returns true; returns false when none has
	 * it. Entries that are not objects are skipped.
	 */
	public static boolean jRemove(JSONArray MyJSONArray,String jname) {
		for (int n = 0; n < MyJSONArray.length(); n++) {
			try {
				JSONObject Jobj = MyJSONArray.getJSONObject(n);
				if (Jobj.has(jname)) {
					MyJSONArray.remove(n);
					return true;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		return false;
	}


	/**
	 * Picks up to five numbers from "<li>"-separated entries, each holding its number after
	 * "<no>". Only trimmed numbers longer than 10 characters are kept. For "x<li>a<no>
	 * 12345678901<li>b<no>123", entry 1 gives "12345678901" (11 characters, kept) and entry 2
	 * gives "123" (dropped), so the result is "12345678901".
	 */
	public static String commaSeparatedPhones(String contact) {
		String v = "", eno = "";
		String[] ent = contact.split("<li>");

		try {
			// Each try block stands alone: a missing entry or a missing "<no>" throws an index
			// exception, which adds nothing and lets the later entries still be read.
			eno = ent[1].split("<no>")[1].trim();
			if(eno.length()>10)
				v = "," + eno;
		} catch (Exception e) { v = ""; }
		try {
			eno = ent[2].split("<no>")[1].trim();
			if(eno.length()>10)
				v += "," + eno;
		} catch (Exception e) { v += ""; }
		try {
			eno = ent[3].split("<no>")[1].trim();
			if(eno.length()>10)
				v += "," + eno;
		} catch (Exception e) { v += ""; }
		try {
			eno = ent[4].split("<no>")[1].trim();
			if(eno.length()>10)
				v += "," + eno;
		} catch (Exception e) { v += ""; }
		try {
			eno = ent[5].split("<no>")[1].trim();
			if(eno.length()>10)
				v += "," + eno;
		} catch (Exception e) { v += ""; }

		// Each kept number is added with a leading comma, so the string starts with one; that
		// comma is cut here so the result begins with a number.
		v = v.replace(",,", ",");
		if(v.startsWith(","))
			v = v.substring(1);

		return v;
	}

	/**
	 * "local" selects SQLite throughout this class; any other content, or "" when the file is
	 * missing, selects the remote branches.
	 */
	public static String con_type() {
		return readFromFile("con_type.txt", context).trim();
	}

	/**
	 * Appends ".txt" and reads the file through the stored context, so context must already be
	 * set.
	 */
	public static String readFile(String filename) {
		return readFromFile(filename + ".txt", context).trim();
	}

	// runs r on the UI thread of a fragment's activity; a fragment that has left its screen has none,
	// and what it would show is dropped
	public static void onUi(Activity activity, Runnable r) {
		if (activity != null) activity.runOnUiThread(r);
	}

	/**
	 * Safe to call from a background thread because the Toast is posted to genActivity's UI
	 * thread.
	 */
	public static void toast(final String msg) {

		genActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Keeps the first length+1 characters and adds ".." only when the text is longer than that.
	 * For example, length("abcdefgh", 4) returns "abcde..".
	 */
	public static String length(String s, Integer length) {
		if (s.length() > length + 1 && s.length() >= 2)
			return s.substring(0, length + 1) + "..";
		else
			return s;
	}

	public static String len_33(String s, int alignment) {
		return len_33(s, alignment, 33);
	}

	/**
	 * Pads or cuts text to a fixed width for printed columns. Text longer than limit is cut to
	 * limit whatever the alignment. Alignment values other than 0, 1 and 2 return shorter text
	 * unchanged.
	 */
	public static String len_33(String s, int alignment, int limit) {String ms=s;
		if (s.length() > limit) {
			ms = s.substring(0, limit);
		} else if (alignment == 0) { // left aligh
			for (int n = (limit - s.length()); n > 0; n--)
				ms = ms + " ";
		} else if (alignment == 1) { // center aligh
			// Each pass adds one space on both sides. "abc" at 33 runs 15 passes and gives 33
			// characters, but "ab" runs 31/2 = 15 passes and gives 32, so an odd gap ends one
			// short.
			for (int n = (limit - s.length()) / 2; n > 0; n--)
				ms = " " + ms + " ";
		} else if (alignment == 2) { // right aligh
			for (int n = (limit - s.length()); n > 0; n--)
				ms = " " + ms;
		}
		return ms;
	}

	/**
	 * MODE_PRIVATE replaces any earlier content of the file. An IOException is swallowed, so the
	 * caller gets no sign that the write failed.
	 */
	public static void writeToFile(String filename, String data, Context context) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					context.openFileOutput(filename, Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Lines are joined without separators, so a file holding "a" and "b" on two lines reads back
	 * as "ab". A missing file or a read error gives "".
	 */
	public static String readFromFile(String filename, Context context) {
		String ms = "";

		try {
			InputStream inputStream = context.openFileInput(filename);

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ms = stringBuilder.toString();
			}
		} catch (java.io.FileNotFoundException e) {

		} catch (IOException e) {
			ms="";
		}
		return ms;
	}

	/**
	 * Reads the gharama raw resource line by line and ends every line with the system line
	 * separator; it returns null on an IOException.
	 */
	public static String readStringFromResource(Context context, int resourceId) {
		StringBuilder body = new StringBuilder();
		try {
			String newLine  = System.getProperty("line.separator");
			InputStream bodyText = context.getResources().openRawResource(R.raw.gharama);
			BufferedReader reader = new BufferedReader(new InputStreamReader(bodyText), 8192);
			try {
				String nextLine;
				while ((nextLine = reader.readLine()) != null) {
					body.append(nextLine);
					body.append(newLine);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
		return body.toString();
	}

	/**
	 * Compares both values as numbers: against the "lastv" setting in local mode, otherwise
	 * against the account's "last_code". A missing key reads as "", which Cdbl turns into 0, so
	 * any positive code counts as newer.
	 */
	public static Boolean version(String last_version_code) {
		Boolean bool = false;
		if (con_type().equals("local")) {
			bool =(Cdbl(last_version_code) > Cdbl(get_settingsJson("lastv")));
		} else {
			bool = (Cdbl(last_version_code) > Cdbl(get_accountJson("last_code")));
		}
		return bool;
	}

	/**
	 * "" counts as 0 and thousands commas are removed, so "1,234.5" gives 1234.5. Other
	 * non-numeric text, or null, throws.
	 */
	public static Double Cdbl(String stringValue) {

		if (stringValue.equals("")) {
			stringValue = "0";
		}
		double D;
		stringValue = stringValue.replace(",", "");
		D = Double.parseDouble(stringValue);
		return D;
	}

	public static Float Cfloat(String stringValue) {

		if (stringValue.equals("")) {
			stringValue = "0";
		}
		Float D;
		stringValue = stringValue.replace(",", "");
		D = Float.parseFloat(stringValue);
		return D;
	}

	/**
	 * Same rules as Cdbl, but Integer.parseInt rejects a decimal point, so "1.5" throws
	 * NumberFormatException.
	 */
	public static int Cint(String stringValue) {

		if (stringValue.equals("")) {
			stringValue = "0";
		}
		int D;
		stringValue = stringValue.replace(",", "");
		D = Integer.parseInt(stringValue);
		return D;
	}

	public static String ToString(Double d) {
		String stringValue = Double.toString(d);
		return ToString(stringValue);
	}

	/**
	 * Goes through Double.toString so the text always has a decimal point, which trail needs
	 * before it strips zeros.
	 */
	public static String ToString(int i) {
		String stringValue = Double.toString(i);
		return ToString(stringValue);
	}

	public static String ToString(long l) {
		String stringValue = Double.toString(l);
		return ToString(stringValue);
	}

	/**
	 * Formats an amount with thousands separators and no trailing zeros. "" returns "0". The
	 * currency symbol from get_sarafu_alama and any commas are removed before parsing, so earlier
	 * formatted output can be passed back in.
	 */
	public static String ToString(String stringValue) {
		String s_amt = "0.00";

		if (stringValue.equals("")) {
			return "0";
		}

		//### strip the currency symbol
		stringValue = stringValue.replace(get_sarafu_alama(), "");

		stringValue = stringValue.replace(",", "");
		stringValue = stringValue.trim();
		Double I = Double.parseDouble(stringValue);

		if (I == 0)
			s_amt = "0";
		else {
			// Values between 0 and 1 skip DecimalFormat: "0.5" is cut to ".5", and trail then puts
			// the zero back to give "0.5".
			if (Double.parseDouble(stringValue) < 1 && Double.parseDouble(stringValue) > 0) {
				stringValue = stringValue.substring(stringValue.indexOf("."));
				s_amt = stringValue;
			} else {
				// The pattern forces at least three integer digits, so 5 formats as "005.00" and
				// trail reduces it to "5". 1234.5 formats as "1,234.50" and becomes "1,234.5".
				DecimalFormat df = new DecimalFormat("#,000.00");
				s_amt = df.format(Double.parseDouble(stringValue));
			}

			s_amt = trail(s_amt);
		}
		return s_amt;
	}

	/**
	 * Removes trailing zeros (and a trailing dot) and leading zeros. It returns "0" for text that
	 * ends up empty and puts back a leading zero before a bare fraction.
	 */
	public static String trail(String s_amt) {
		int dot = s_amt.indexOf(".");

		// The check for a dot matters: without it, "100" would lose its zeros and become "1". With
		// a dot, "100.00" loses only ".00".
		if (dot >= 0) {
			s_amt = s_amt.replaceAll("\\.?0+$", "");
			s_amt = s_amt.replaceFirst("^0+(?!$)", "");
		}

		if (s_amt.startsWith(".")) {
			s_amt = "0" + s_amt;
		} else if (s_amt.equals("")) {
			s_amt = "0";
		}
		return s_amt;
	}

	/**
	 * Rounds to one decimal through DecimalFormat("#.#"), so 3.14159 gives 3.1. trail drops a
	 * ".0"-style ending before parsing.
	 */
	public static double roundOneDecimals(double d) {
		String stringValue = new DecimalFormat("#.#").format(d);
		return Double.valueOf(trail(stringValue));
	}

	/**
	 * Maps a fixed set of role and gender labels to the current language. The English branch maps
	 * nine labels; the other branch maps seven and has no gender entries. Text not in the set is
	 * returned unchanged.
	 */
	public static String TR(final String translateTo) {
		String ms;

		if (get_lugha().equals("english")) {
			// Unlike the other cases, this one matches any text that contains the label, so longer
			// titles holding it also map to this one value.
			if (translateTo.contains("MKURUGENZI"))
				ms = "DIRECTOR";
			else if (translateTo.equals("MENEJA"))
				ms = "MANAGER";
			else if (translateTo.equals("MHASIBU"))
				ms = "ACCOUNTANT";
			else if (translateTo.equals("MTUNZA STOO"))
				ms = "STORE KEEPER";
			else if (translateTo.equals("MUUZAJI"))
				ms = "SELLER";
			else if (translateTo.equals("MSAMBAZAJI"))
				ms = "DISTRIBUTER";
			else if (translateTo.equals("MWAGIZAJI"))
				ms = "IMPORTER";
			else if (translateTo.equals("MWANAMKE"))
				ms = "FEMALE";
			else if (translateTo.equals("MWANAMME"))
				ms = "MALE";
			else
				ms = translateTo;
		} else {
			if (translateTo.equals("DIRECTOR"))
				ms = "MKURUGENZI";
			else if (translateTo.equals("MANAGER"))
				ms = "MENEJA";
			else if (translateTo.equals("ACCOUNTANT"))
				ms = "MHASIBU";
			else if (translateTo.equals("STORE KEEPER"))
				ms = "MTUNZA STOO";
			else if (translateTo.equals("SELLER"))
				ms = "MUUZAJI";
			else if (translateTo.equals("DISTRIBUTER"))
				ms = "MSAMBAZAJI";
			else if (translateTo.equals("IMPORTER"))
				ms = "MWAGIZAJI";
			else
				ms = translateTo;
		}

		return ms;
	}

	public static void dlg(String txt, Context context) {
		dlg(TR("ZINGATIA", "INFO"), txt, context);
	}

	/**
	 * The dialog can't be dismissed by back or outside touch; only its single button closes it,
	 * and the button's text follows the current language.
	 */
	public static void dlg(String title, String txt, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(txt);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setIcon(R.mipmap.info);

		builder.setPositiveButton(TR("Sawa", "OK"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.show();
	}

	/**
	 * Returns null once the dialog is shown, or the exception's message if building or showing it
	 * fails.
	 */
	public static String warning(String msg, Context context) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(View.inflate(context,	R.layout.dialog_msg_warning, null));

			final Button btn_dialog = dialog.findViewById(R.id.btn_dialog);
			TextView text_dialog = dialog.findViewById(R.id.text_dialog);
			text_dialog.setText(msg);

			btn_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			if (get_lugha().equals("english")) {
				btn_dialog.setText("OK");
			}

			// Plays the default notification sound when the dialog opens.
			RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
			dialog.show();
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Works like warning but uses the error layout, plays no sound, and lets exceptions reach the
	 * caller.
	 */
	public static void Error(String msg, Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(View.inflate(context,	R.layout.dialog_msg_error, null));

		final Button btn_dialog = dialog.findViewById(R.id.btn_dialog);
		final TextView text_dialog = dialog.findViewById(R.id.text_dialog);
		text_dialog.setText(msg);

		btn_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		if (get_lugha().equals("english")) {
			btn_dialog.setText("OK");
		}
		dialog.show();
	}

	/**
	 * Removes thousands commas, so "1,500" becomes "1500".
	 */
	public static String c_amount_s(String amount) {
		amount = amount.replace(",", "");
		return amount;
	}

	/**
	 * Replaces English role and gender labels inside a whole text with the other language's
	 * labels.
	 */
	public static String send_rep(String ctxt) {

		ctxt = ctxt.replace("DIRECTOR", "MKURUGENZI");
		ctxt = ctxt.replace("MANAGER", "MENEJA");
		ctxt = ctxt.replace("ACCOUNTANT", "MHASIBU");
		ctxt = ctxt.replace("STORE KEEPER", "MTUNZA STOO");
		ctxt = ctxt.replace("SELLER", "MUUZAJI");
		ctxt = ctxt.replace("DISTRIBUTER", "MSAMBAZAJI");
		ctxt = ctxt.replace("IMPORTER", "MWAGIZAJI");

		// FEMALE must be replaced before MALE; done the other way, the "MALE" inside "FEMALE"
		// would be replaced first and leave a mixed word.
		ctxt = ctxt.replace("FEMALE", "MWANAMKE");
		ctxt = ctxt.replace("MALE", "MWANAMME");

		return ctxt;
	}

	/**
	 * Returns the text unchanged, as call_rep_s and highlight also do.
	 */
	public static String call_rep(String ctxt) {

		return ctxt;
	}

	public static String call_rep_s(String ctxt) {

		return ctxt;
	}

	public static String highlight(String ctxt) {

		return ctxt;
	}

	// the values of the ?-marks go as parameters, in order through the _jfp_-separated statements
	public static String go(String sql, String... args) {
		// Both branches return "ok" on success or the exception's message, so callers compare the
		// result with "ok".
		String mymsg = "";
		int a = 0;

		if (con_type().equals("local")) {
			try {
				// The explicit BEGIN and COMMIT make all the statements succeed or fail together.
				dbb.execSQL("BEGIN TRANSACTION;");
				String[] go = null;

				try {
					go = sql.split("_jfp_");
				} catch (Exception ex) {
					go[0] = sql;
				}

				for (int i = 0; i < go.length; i++) {
					// Blank segments, such as one left by a trailing "_jfp_", are skipped and take
					// no arguments.
					if (go[i].trim().length() > 0) {
						// Each statement takes the next marks(...) arguments. For "INSERT ...
						// VALUES(?,?)_jfp_UPDATE ... WHERE id=?" with args x, y, z, the insert
						// gets [x, y], a becomes 2, and the update gets [z]. The from-index is
						// read before a += runs.
						dbb.execSQL(go[i], Arrays.copyOfRange(args, a, a += marks(go[i])));
					}
				}

				dbb.execSQL("COMMIT;");
			} catch (Exception e1) {
				// Undoes every statement already run in this transaction.
				dbb.execSQL("ROLLBACK;");
				return e1.getMessage();
			}
		} else {
			// For the remote server the separators become ";" so the text can go as one batch.
			sql = sql.replace("_jfp_", ";");
			try {
			    // Opens conn through myCon.CONN only when it is missing or closed; any answer
			    // other than "ok" is returned as the error.
			    if(conn==null || conn.isClosed()){
    				mymsg = myCon.CONN(get_con_URL());
                    if (!mymsg.equals("ok"))
                        return mymsg;
                }
				// Auto-commit stays off on the shared connection after this call, so every later
				// write needs its own commit.
				conn.setAutoCommit(false);
				// With no arguments the whole text runs as one plain statement. With arguments,
				// each ";"-separated part is prepared and bound on its own, taking arguments in
				// order as the local branch does.
				if (args.length == 0) {
					java.sql.Statement stmt = conn.createStatement();
					stmt.executeUpdate(sql);
				} else
					for (String s : sql.split(";"))
						if (s.trim().length() > 0) {
							java.sql.PreparedStatement stmt = conn.prepareStatement(s);
							for (int i = 1, n = marks(s); i <= n; i++)
								stmt.setString(i, args[a++]);
							stmt.executeUpdate();
						}
				conn.commit();
			} catch (Exception e2) {
				try {
					// Undoes the partial work before returning the error message.
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				return e2.getMessage();
			}
		}
		return "ok";
	}

	/**
	 * Runs the whole text as one unparameterised statement on con_kas, opened through myCon.CONN()
	 * when needed, and returns "ok" or the error message.
	 */
	public static String go_kask(String sql) {
		String mymsg = "";
		try {
		    if(con_kas==null || con_kas.isClosed()){
    			mymsg = myCon.CONN();
                if (!mymsg.equals("ok"))
                    return mymsg;
            }
			con_kas.setAutoCommit(false);
			java.sql.Statement stmt = con_kas.createStatement();
			stmt.executeUpdate(sql);
			con_kas.commit();
		} catch (Exception e) {
			try {
				con_kas.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			return e.getMessage();
		}
		return "ok";
	}

	/**
	 * Returns true when the field is empty, marking it with an error and moving focus to it; false
	 * means the field is filled in.
	 */
	public static boolean required(EditText ed) {

		ed.setError(null);
		if (ed.getText().toString().isEmpty()) {
			ed.setError(TR("Jaza", "Required"));
			ed.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * Returns true only for a trimmed "0", with the same error marking as required.
	 */
	public static boolean iszero(EditText ed) {

		ed.setError(null);
		if (ed.getText().toString().trim().equals("0")) {
			ed.setError(TR("Jaza", "Required"));
			ed.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * Treats an empty selection or the "Choose..." placeholder as missing. The selected view must
	 * be a TextView, or the cast throws.
	 */
	public static boolean required(Spinner sp_spinner) {
		TextView errorText = (TextView) sp_spinner.getSelectedView();
		errorText.setError(null);

		if (errorText.getText().toString().isEmpty() || errorText.getText().toString().equals(TR("Chagua...", "Choose...")) ) {
			errorText.setError(TR("Jaza", "Required"));
			errorText.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * Adds a tier charge for the first value to a tier charge for the second and returns the total
	 * formatted by ToString. Empty inputs count as 0.
	 */
	public static String payCalculator(String gharama_rejeturudishie,String kilo_tani) {
		String m,m_bidhaa="0",m_kilo_tani="0";

		kilo_tani=kilo_tani.equals("")?"0":kilo_tani;
		gharama_rejeturudishie=gharama_rejeturudishie.equals("")?"0":gharama_rejeturudishie;

		double dmnp = Cdbl(gharama_rejeturudishie.equals("")?"0":gharama_rejeturudishie);
		float kt = Cfloat(kilo_tani.equals("")?"0":kilo_tani);

		// The first charge applies only when the connection type contains "online" and the value
		// is at least 20. At 2100 or more it stops and returns the negotiation text instead of a
		// number.
		if(con_type().contains("online") && !(dmnp<20)) {
			if (dmnp < 50) m_bidhaa = "8500";
			else if (dmnp < 100) m_bidhaa = "17000";
			else if (dmnp < 200) m_bidhaa = "30000";
			else if (dmnp < 300) m_bidhaa = "60000";
			else if (dmnp < 400) m_bidhaa = "100000";
			else if (dmnp < 500) m_bidhaa = "150000";
			else if (dmnp < 600) m_bidhaa = "200000";
			else if (dmnp < 700) m_bidhaa = "250000";
			else if (dmnp < 800) m_bidhaa = "300000";
			else if (dmnp < 900) m_bidhaa = "350000";
			else if (dmnp < 1000) m_bidhaa = "400000";
			else if (dmnp < 1100) m_bidhaa = "450000";
			else if (dmnp < 1200) m_bidhaa = "500000";
			else if (dmnp < 1300) m_bidhaa = "550000";
			else if (dmnp < 1400) m_bidhaa = "600000";
			else if (dmnp < 1500) m_bidhaa = "650000";
			else if (dmnp < 1600) m_bidhaa = "700000";
			else if (dmnp < 1700) m_bidhaa = "750000";
			else if (dmnp < 1800) m_bidhaa = "800000";
			else if (dmnp < 1900) m_bidhaa = "850000";
			else if (dmnp < 2000) m_bidhaa = "900000";
			else if (dmnp < 2100) m_bidhaa = "950000";
			else return TR("Bei maelewano","To negotiate");
		}

		// Below 100000 the second charge is 0.
		if (kt < 100000) m_kilo_tani = "0";
		else if (kt < 200000) m_kilo_tani = "3500";
		else if (kt < 300000) m_kilo_tani = "4000";
		else if (kt < 400000) m_kilo_tani = "4500";
		else if (kt < 500000) m_kilo_tani = "5000";
		else if (kt < 600000) m_kilo_tani = "5500";
		else if (kt < 700000) m_kilo_tani = "6000";
		else if (kt < 800000) m_kilo_tani = "6500";
		else if (kt < 900000) m_kilo_tani = "7000";
		else if (kt < 1000000) m_kilo_tani = "7500";
		else if (kt < 1000000) m_kilo_tani = "8000";
		else if (kt < 1000000) m_kilo_tani = "9000";
		else if (kt < 1000000) m_kilo_tani = "10000";
		else if (kt < 5000000) m_kilo_tani = "11000";
		else if (kt < 10000000) m_kilo_tani = "12000";
		else if (kt < 10000000) m_kilo_tani = "13000";
		else if (kt < 10000000) m_kilo_tani = "14000";
		else if (kt < 10000000) m_kilo_tani = "15000";
		else if (kt < 10000000) m_kilo_tani = "16000";
		else if (kt < 10000000) m_kilo_tani = "17000";
		else if (kt < 10000000) m_kilo_tani = "18000";
		else if (kt < 10000000) m_kilo_tani = "19000";
		else if (kt < 10000000) m_kilo_tani = "20000";
		else if (kt < 10000000) m_kilo_tani = "21000";
		else if (kt < 10000000) m_kilo_tani = "22000";
		else if (kt < 10000000) m_kilo_tani = "23000";
		else if (kt < 10000000) m_kilo_tani = "24000";
		else if (kt < 10000000) m_kilo_tani = "25000";
		else if (kt < 20000000) m_kilo_tani = "26000";
		else m_kilo_tani = "30000";

		// Example: online, 120 and 250000 give 30000 + 4000 = 34000, which formats as "34,000".
		m = String.valueOf(Cdbl(m_bidhaa) + Cdbl(m_kilo_tani));

		// When both charges are zero and MainActivity.daysleft is 5 or less, a 3000 minimum
		// ("3,000") is returned.
		if (Cdbl(m) == 0 && Cint(MainActivity.daysleft)<=5)
			m = ToString(3000);
		else
			m = ToString(Cdbl(m));

		return m;
	}

	/**
	 * Colours the field black when the number passes both checks and red when it fails either. It
	 * returns the result of the second check.
	 */
	public static boolean validatephonenumber(EditText ed) {
		String tel= ed.getText().toString().trim();
		// The quick pattern check runs first, so text that doesn't look like a number never
		// reaches the parser.
		if(!isValidPhoneNumber(tel)) {
			ed.setTextColor(Color.RED);
			return false;
		}

		try {
			try {
				// Parses in the default region, so a number without "+" is read as a local number
				// there.
				phoneNumber = phoneNumberUtil.parse(tel, mCountryIso);
			} catch (NumberParseException e) {}

			boolean isValid = phoneNumberUtil.isValidNumber(phoneNumber);

			if(isValid) {
				ed.setTextColor(Color.BLACK);
			} else {
				ed.setTextColor(Color.RED);
				return false;
			}

			return isValid;
		} catch (Exception e) {
			toast(e.getMessage());
			return false;
		}
	}

	public static boolean isValidPhoneNumber(CharSequence phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			return	android.util.Patterns.PHONE.matcher(phoneNumber).matches();
		}
		return false;
	}

	/**
	 * Formats in international style only when validatephonenumber accepts the field; otherwise
	 * the raw text is returned.
	 */
	public static String internationalPhone(EditText phone) {
		String formattedNumber = "";
		if(validatephonenumber(phone)) {
			try {
				phoneNumber = phoneNumberUtil.parse(phone.getText().toString(),
						CountryCode(phone.getText().toString()));
				formattedNumber =phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
			} catch (NumberParseException e) {
				toast(e.getMessage());
				formattedNumber = phone.getText().toString();
			}
		} else {
			formattedNumber = phone.getText().toString();
		}

		return formattedNumber;
	}

	/**
	 * A number that fails to parse is returned unchanged, and the parser's message is shown as a
	 * toast.
	 */
	public static String internationalPhone(String phone) {
		String formattedNumber = "";
		try {
			phoneNumber = phoneNumberUtil.parse(phone, CountryCode(phone));
			formattedNumber =phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
		} catch (NumberParseException e) {
			formattedNumber = phone;
			toast(e.getMessage());
		}

		return formattedNumber;
	}

	public static String getE164Number(String phone) {
		String formattedNumber = PhoneNumberUtils.formatNumberToE164(phone, CountryCode(phone));

		// a number that can't be formatted is kept as it is, as internationalPhone keeps it
		return formattedNumber == null ? phone : formattedNumber.toLowerCase();
	}

	/**
	 * For a number without "+" this returns the default region. With "+", it returns the region of
	 * the parsed country calling code.
	 */
	public static String CountryCode(String phone) {
		String region = "";

		try {
			int countryCodeNumber;
			if(!phone.startsWith("+"))
				countryCodeNumber = phoneNumberUtil.getCountryCodeForRegion(mCountryIso);
			else
				countryCodeNumber = phoneNumberUtil.parse(phone, "").getCountryCode();
			region = phoneNumberUtil.getRegionCodeForCountryCode(countryCodeNumber);

		} catch (NumberParseException e) {
			region = "255";
		}

		return region;
	}

	/**
	 * Devices before Honeycomb only have the older text clipboard; later ones take a ClipData
	 * labelled "Copied Text".
	 */
	public static void Clipboard(Context con, String clipboardText) {

		int sdk = android.os.Build.VERSION.SDK_INT;
		if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(clipboardText);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", clipboardText);
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * Builds a WHERE fragment that limits the given column to the range chosen in Dates, in the
	 * SQL dialect of the current back end.
	 */
	public static String dateDiff(String date) throws ParseException {
		String Query = "";

		if (con_type().equals("local")) {
			// The upper bound is the day after the end date, so times during the end date still
			// fall inside the range.
			Query = date + " BETWEEN ('" + dT(Dates.get_date_from())
					+ "') AND (DATE('" + dT(Dates.get_date_to())
					+ "','1 day'))";
		} else {
			// Both bounds are inclusive: the value lies on or after the start date and on or
			// before the end date.
			Query = "DATEDIFF(day," + date + ",'" + Dates.get_date_from()
					+ "')<=0 and DATEDIFF(day," + date + ",'"
					+ Dates.get_date_to() + "')>=0";

		}
		return Query;
	}

	/**
	 * Parses the date with the format Dates picks for it and rewrites it as yyyy-MM-dd in Dates'
	 * time zone.
	 */
	public static String dT(String this_date) throws ParseException {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
		return dateFormat.format(Dates.myDateFormat(this_date)
				.parse(this_date));
	}

	/**
	 * For SQLite, every "+" becomes the "||" concatenation operator; the remote dialect keeps "+".
	 */
	public static String concat(String str) {
		try {
			if (con_type().equals("local")) {
				str = str.replace("+", "||");
			}
		} catch (Exception e) {
			return e.getMessage();
		}

		return str;

	}

	/**
	 * Returns the last position whose item equals the text, or 0 when none matches.
	 */
	public static int getIndex(Spinner spinner, String myString) {
		int index = 0;

		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(myString)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Empties a row-count clause for SQLite, leaving it only for the remote dialect; limit below
	 * does the reverse.
	 */
	public static String top(String count) {
		try {
			if (con_type().equals("local")) {
				count = "";
			}
		} catch (Exception e) {
			return e.getMessage();
		}
		return count;
	}

	public static String limit(String str) {
		try {
			if (con_type().equals("local")) {
				return str;
			}
		} catch (Exception e) {
			return e.getMessage();
		}
		return "";
	}

	/**
	 * Reads a column of the current row by name from whichever result the last query set.
	 */
	public static String gstring(String r) throws SQLException {
		if(con_type().equals("local")) {
			return local(cursor.getColumnIndex(r));
		} else
			return Rset.getString(r);
	}

	/**
	 * Takes a zero-based index; JDBC counts from 1, hence the +1.
	 */
	public static String gstring(int r) throws SQLException {
		if(con_type().equals("local")) {
			return local(r);
		} else
			return Rset.getString(r+1);
	}

	// a local value as text; a REAL one to 15 digits, as SQLite writes it, where the cursor's own text
	// keeps only six (1234567 would read 1.23457e+06)
	private static String local(int n) {
		if (cursor.getType(n) != Cursor.FIELD_TYPE_FLOAT) return cursor.getString(n);
		return new BigDecimal(cursor.getDouble(n), new MathContext(15)).stripTrailingZeros().toPlainString();
	}

	/**
	 * Advances the current result one row and says whether a row is there. An empty or missing
	 * cursor returns false without moving, and a remote error also gives false.
	 */
	public static boolean isNext() {
		if(con_type().equals("local")) {
			if(cursor!=null) {
				if(cursor.getCount()>0)
					return cursor.moveToNext();
			}
		} else {
			try {
				if(Rset.next()) {
					return true;
				}
			}catch (SQLException w) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Recognises duplicate-key failures from either back end: the remote server's primary-key
	 * message, or any message that contains "UNIQUE" in any case.
	 */
	public static boolean v_pk(String msg) {
		return msg.contains("Violation of PRIMARY KEY")||msg.toUpperCase().contains("UNIQUE");
	}

	/**
	 * Writes a row into object 0 of the array with lower-cased column names. It returns "Json OK"
	 * or the error message.
	 */
	public static String Jput(JSONArray array) {
		int columnCount;

		try {
			if (array.length() == 0) array.put(new JSONObject()); // a row not yet read has no object 0
			if(con_type().equals("local")) {
				// In local mode this reads only the next row, and nothing if none is left.
				if (cursor.moveToNext()) {
					for (int n = 0; n < cursor.getColumnCount(); n++)
						array.getJSONObject(0).put(cursor.getColumnName(n).toLowerCase(), local(n));
				}
			} else {
				columnCount = Rset.getMetaData().getColumnCount();
				// In remote mode it reads every remaining row into the same object, so for
				// repeated keys the last row's values remain.
				while (Rset.next()) {
					for (int n = 0; n < columnCount; n++)
						array.getJSONObject(0).put(Rset.getMetaData().getColumnLabel(n + 1).toLowerCase(), Rset.getString(n + 1));
				}
			}
		} catch (JSONException e) {
			return e.getMessage();
		} catch (SQLException b) {
			return b.getMessage();
		}

		return "Json OK";
	}

	/**
	 * Unlike Jput, this reads the row the result already points at without moving it, so isNext
	 * must have been called first.
	 */
	public static String Jput_loop(JSONArray array) {
		int columnCount;

		try {
			if (array.length() == 0) array.put(new JSONObject()); // a row not yet read has no object 0
			if(con_type().equals("local")) {
				for (int n = 0; n < cursor.getColumnCount(); n++)
					array.getJSONObject(0).put(cursor.getColumnName(n).toLowerCase(), local(n));

			} else {
				columnCount = Rset.getMetaData().getColumnCount();
				for (int n = 0; n < columnCount; n++)
					array.getJSONObject(0).put(Rset.getMetaData().getColumnLabel(n + 1).toLowerCase(), Rset.getString(n + 1));

			}
		} catch (JSONException e) {
			return e.getMessage();
		} catch (SQLException b) {
			return b.getMessage();
		}

		return "Json OK";
	}

	/**
	 * Names the null-replacement function of the current SQL dialect.
	 */
	public static String isifnull() {
		if(con_type().equals("local")) {
			return "ifnull";
		} else {
			return "isnull";
		}
	}

	/**
	 * Turns the current row into one single-key object per column, the shape the get_*Json(jname)
	 * lookups search. Errors are swallowed and leave a partial or empty array.
	 */
	public static JSONArray getJArray() {
		JSONArray array = new JSONArray();
		try {
			if(con_type().equals("local")) {
				for (int n = 0; n < cursor.getColumnCount(); n++) {
					JSONObject js_obj = new JSONObject();
					js_obj.put(cursor.getColumnName(n).toLowerCase(), local(n));
					array.put(js_obj);
				}
			} else {
				int columnCount = Rset.getMetaData().getColumnCount();
				for (int n = 0; n < columnCount; n++) {
					JSONObject js_obj = new JSONObject();
					js_obj.put(Rset.getMetaData().getColumnLabel(n + 1).toLowerCase(), Rset.getString(n + 1));
					array.put(js_obj);
				}
			}
		} catch (JSONException e) {
		} catch (SQLException e) {
		}

		return array;
	}

	/**
	 * Parses each stored project entry as JSON array text and collects every value under the key,
	 * across all entries in order. An entry that fails to parse is skipped.
	 */
	public static String[] get_miradi(String jname) {
		ArrayList<String> arraylist=new ArrayList<String>();

		for (int y = 0; y < get_miradi().length; y++) {
			try {
				JSONArray jsonArray = new JSONArray(get_miradi()[y]);

				for (int n = 0; n < jsonArray.length(); n++) {
					JSONObject Jobj;
					try {
						Jobj = jsonArray.getJSONObject(n);
						if (Jobj.has(jname)) {
							arraylist.add(Jobj.getString(jname));
						}
					} catch (JSONException e) {
						continue;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/** Copy the collected values to a String array **/
		return arraylist.toArray(new String[0]);
	}

	/**
	 * Builds the path <external storage>/<app name>/<account id>.db and hands the local database
	 * to LocalBackup. genActivity must be a MainActivity, or the cast throws.
	 */
	public static void direct_backup() {
		String dirname = Environment.getExternalStorageDirectory() + File.separator
				+ genActivity.getResources().getString(com.amitshekhar.R.string.app_name) + File.separator;
		String backupdbName = dirname + get_accountJson("id") + ".db";
		DBHelper db = new DBHelper(genActivity);
		LocalBackup localBackup = new LocalBackup((MainActivity) genActivity);
		localBackup.performBackup(db, backupdbName);
	}

	/**
	 * Leaves its result in cursor (local) or Rset (remote) for the row helpers and returns "ok" or
	 * the error message. The ?-marks are filled from args in order in both modes.
	 */
	public static String executeSelect(String sql, String... args) {

		try {
			if (con_type().equals("local")) {
				cursor = dbb.rawQuery(sql, args);
			} else {
			    if(conn==null || conn.isClosed()) {
			        String mymsg = myCon.CONN(get_con_URL());
			        if (!mymsg.equals("ok"))
	                    return mymsg;
		        }
    			Rset = query(conn, sql, args);
		    }
		} catch (Exception e) {
			return e.getMessage();
		}

		return "ok";
	}

	/**
	 * Same as the remote branch of executeSelect, but on con_kas, which is opened with
	 * myCon.CONN() when needed.
	 */
	public static String executeSelect_kask(String sql, String... args) {

		try {
		    if(con_kas==null || con_kas.isClosed()) {
		        String mymsg = myCon.CONN();
		        if (!mymsg.equals("ok"))
		            return mymsg;
		    }
		    Rset = query(con_kas, sql, args);
		} catch (Exception e) {
			return e.getMessage();
		}

		return "ok";
	}

	// the ?-marks of one statement, those within quotes left out
	private static int marks(String sql) {
		int n = 0;
		boolean quoted = false;
		// A quote toggles the quoted state, so "a='?' AND b=?" counts 1. A doubled quote toggles
		// twice and leaves the state unchanged.
		for (char c : sql.toCharArray())
			if (c == '\'') quoted = !quoted;
			else if (c == '?' && !quoted) n++;
		return n;
	}

	// the values of the ?-marks go as parameters
	private static ResultSet query(Connection con, String sql, String... args) throws SQLException {
		// Each argument is bound as text at its one-based position.
		java.sql.PreparedStatement stmt = con.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			stmt.setString(i + 1, args[i]);
		return stmt.executeQuery();
	}
}

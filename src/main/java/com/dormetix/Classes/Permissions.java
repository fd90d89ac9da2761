/*
 * Asks for read and write access to external storage when either one is missing.
 */
package com.dormetix.Classes;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dormetix.Activities.MainActivity;

public class Permissions {

	private static final String[] STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	// Backups are written to and restored from external storage.
	public static void verifyStoragePermissions(Activity activity) {
		for (String permission : STORAGE) {
			// The first missing permission triggers one request for both; the answer comes back
			// under MainActivity.REQUEST_CODE_PERMISSIONS.
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, STORAGE, MainActivity.REQUEST_CODE_PERMISSIONS);
				return;
			}
		}
	}
}

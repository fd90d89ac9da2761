/*
 * Shows the running and the newer app version and sends the user to the store listing to update.
 * The newer version is the static NewVersion string, which starts empty and is shown as it stands.
 * DownloadNewVersion streams an APK over HTTP into the Download folder while driving the shared
 * ProgressDialog bar. On success OpenNewVersion checks with hasOwnSignature that the file has this
 * app's package name and signing certificates before passing it to the installer through a
 * FileProvider URI. On failure a message containing "denied" triggers requestStoragePermission and
 * any other message is toasted.
 */
package com.dormetix.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.myCon;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdatesActivity extends AppCompatActivity {
    public static String NewVersion = "";
    private static final String TAG = "UpdatesActivity";
    ProgressDialog bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updates);

        TextView heading = findViewById(R.id.heading);
        TextView appv = findViewById(R.id.appv);
        TextView newv = findViewById(R.id.newv);
        Button btn = findViewById(R.id.btn);

        myCon.CONN(my.get_con_URL());

        // The running version is the fixed text "4.26", not read from the package, so the label
        // changes only when this string is edited.
        appv.setText(my.TR("Toleo unalotumia: ", "Application version: ") + "4.26");
        newv.setText(my.TR("Toleo jipya: ", "New version: ") + NewVersion);

        // Only the exact value "english" switches the heading and button to English; any other
        // value keeps the layout's own text.
        if (my.get_lugha().equals("english")) {
            heading.setText("THERE IS NEW VERSION");
            btn.setText("UPDATE NOW");
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // package name of the app
                try {
                    // When no installed activity handles the market scheme, startActivity throws
                    // ActivityNotFoundException and the catch opens the web listing for the same
                    // package instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

    }


    /**
     * Posting through runOnUiThread lets a caller off the main thread use this, since a Toast must
     * be shown from the UI thread.
     */
    public void toast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG).show();
            }
        });
    }



    private void requestStoragePermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 23 permissions are granted at install, so nothing is requested there; 200 is
        // the request code that comes back with the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 200);
        }
    }

    /**
     * Downloads on a worker thread and reports on the UI thread; PATH and msg carry the folder and
     * any error text from doInBackground to onPostExecute.
     */
    class DownloadNewVersion extends AsyncTask<String, Integer, Boolean> {
        String PATH, msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog lives in the activity field bar and is created here, so onProgressUpdate
            // and onPostExecute depend on this step having run first; it cannot be cancelled by
            // back or outside touches.
            bar = new ProgressDialog(UpdatesActivity.this);
            bar.setCancelable(false);
            bar.setMessage(my.TR("Inapakua...", "Downloading..."));
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The first update switches the dialog from a spinner to a 0 to 100 bar; any value
            // above 99 shows the finishing text instead of a percentage.
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(values[0]);
            String msg = "";
            if (values[0] > 99) {
                msg = my.TR("Inamalizia... ", "Finishing... ");
            } else {
                msg = my.TR("Inapakua... ", "Downloading... ") + values[0] + "%";
            }

            bar.setMessage(msg);
        }

        @Override
        protected void onPostExecute(Boolean bln) {
            super.onPostExecute(bln);
            bar.dismiss();
            if (bln) {
                OpenNewVersion(PATH);
            } else {
                // Only an error text containing "denied" leads to a storage permission request;
                // otherwise the text is toasted as it is.
                if (msg != null && msg.contains("denied")) {
                    requestStoragePermission();
                } else
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(String... param) {
            Boolean flag = false;
            try {

                // The value of Dates.dateTime() is appended as a query parameter, so each request
                // URL differs.
                URL url = new URL("http://www.updates.example/updates_dormetix/dormetix.apk?unused=" + Dates.dateTime());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.setDoOutput(true);
                c.connect();
                // The file goes to the shared external Download folder; mkdirs creates it when
                // absent, and an older dormetix.apk is deleted first so the new one starts empty.
                PATH = Environment.getExternalStorageDirectory() + "/Download/";
                File file = new File(PATH);
                file.mkdirs();
                File outputFile = new File(file, "dormetix.apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                // The body is read through url.openStream(), a request separate from c, in chunks
                // of up to 1024 bytes.
                InputStream is = url.openStream();
                DataInputStream inStream = new DataInputStream(is);
                int len;
                byte[] buffer = new byte[1024];
                FileOutputStream fos = new FileOutputStream(outputFile);
                int total = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // Bytes so far are scaled against the fixed constant 1431692: after 715846
                    // bytes this reports 50, and a larger total reports above 100, which shows as
                    // finishing.
                    publishProgress(total * 100 / 1431692);
                }
                fos.close();
                is.close();
                flag = true;
            } catch (Exception e) {
                msg = e.getMessage();
                flag = false;
            }
            return flag;
        }
    }

    void OpenNewVersion(String location) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String fileName = "dormetix.apk";
            location = location + fileName;
            File apk = new File(location);
            // A file that fails the check is deleted and never reaches the installer.
            if (!hasOwnSignature(apk)) {
                apk.delete();
                toast(my.TR("Faili la toleo jipya si sahihi", "The downloaded update is not valid"));
                return;
            }
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority; the catch below then toasts that message.
            Uri uri = FileProvider.getUriForFile(this, "com.teldetix.Activity.provider", apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the installer open the content URI, which it could not do with
            // the plain file path.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {

            toast(e.getMessage());
        }

    }

    private boolean hasOwnSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo downloaded = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // True only when the archive parses, has at least one signature, names this app's
            // package, and its signature array equals the installed one element by element in the
            // same order.
            return downloaded != null
                    && downloaded.signatures != null
                    && downloaded.signatures.length > 0
                    && getPackageName().equals(downloaded.packageName)
                    && Arrays.equals(downloaded.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be found the file is treated as not matching.
            return false;
        }
    }
}

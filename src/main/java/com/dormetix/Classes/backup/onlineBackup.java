/*
 * Moves the account's database file to and from an FTP server with ftp4j, each transfer running in
 * an AsyncTask behind a progress dialog that cannot be cancelled. uploadFile and downloadFile
 * store a directory prefix in the shared path field and start a task that reads it later. A second
 * call before a task finishes therefore replaces the prefix that task uses. Upload first writes
 * path plus the account id plus ".db" through LocalBackup.performBackup, then sends that file to
 * the server root. Download fetches the same name from the root into that local file and passes it
 * to LocalBackup.performRestore on the UI thread.
 */
package com.dormetix.Classes.backup;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dormetix.Activities.MainActivity;
import com.dormetix.Classes.DBHelper;
import com.dormetix.Classes.my;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;

public class onlineBackup {
    private final MainActivity activity;
    /**
     * Shared by both tasks: each onPreExecute assigns a new dialog, and each onPostExecute
     * dismisses whatever bar holds at that moment.
     */
    ProgressDialog bar;

    /**
     * A directory prefix that is joined straight to the id and ".db", so it needs its trailing
     * separator.
     */
    public String path = null;

    static final String FTP_HOST = "ftp.site4now.net";
    static final String FTP_USER = "FTP_USER_PLACEHOLDER";
    static final String FTP_PASS = "FTP_PASSWORD_PLACEHOLDER";

    // the server and its account: the files ftp_host, ftp_port, ftp_user, ftp_password, else the values above
    static String setting(String name, String fallback) {
        // The first non-empty value wins; for example, an empty result for "ftp_port" gives "21".
        return my.readFile(name).length() > 0 ? my.readFile(name) : fallback;
    }

    public onlineBackup(MainActivity activity) {
        this.activity = activity;
    }

    public void uploadFile(String path) {
        this.path = path;
        AsyUpload asyUpload = new AsyUpload();
        asyUpload.execute();
    }

    public void downloadFile(String path) {
        this.path = path;
        AsyDownload asyDownload = new AsyDownload();
        asyDownload.execute();
    }

    class AsyDownload extends AsyncTask<String, Integer, Boolean> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            bar = new ProgressDialog(activity);
            bar.setCancelable(false);
            bar.setMessage(my.TR("Inapakua...", "Downloading..."));
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);

            bar.dismiss();
            if (ok) {
                // Built the same way as in doInBackground, so the path contains the account id and
                // performRestore imports it directly without a picker dialog.
                String dbPath = path + my.get_accountJson("id") + ".db";
                DBHelper dbHelper = new DBHelper(activity);
                LocalBackup localBackup = new LocalBackup(activity);
                localBackup.performRestore(dbHelper, dbPath);
            } else {
                my.toast(msg);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String dbPath = path + my.get_accountJson("id") + ".db";

            FTPClient ftpClient = new FTPClient();
            Boolean ok = false;
            try {
                // A non-numeric ftp_port makes parseInt throw, which the catch below records in
                // msg.
                ftpClient.connect(setting("ftp_host", FTP_HOST), Integer.parseInt(setting("ftp_port", "21")));
                ftpClient.login(setting("ftp_user", FTP_USER), setting("ftp_password", FTP_PASS));
                ftpClient.setType(FTPClient.TYPE_BINARY);
                ftpClient.changeDirectory("/");

                File file = new File(dbPath);
                // The remote name is the account id plus ".db" in the server root, which matches
                // what the upload stores, since upload(File) keeps the local file name.
                ftpClient.download(my.get_accountJson("id") + ".db", file);

                ok = true;
            } catch (Exception e) {
                msg = e.getMessage();
                try {
                    ftpClient.disconnect(true);
                } catch (Exception ex) {
                    // A failing disconnect overwrites the first error, so msg then reports the
                    // disconnect problem.
                    msg = ex.getMessage();
                }
            }
            return ok;
        }
    }

    class AsyUpload extends AsyncTask<String, Integer, Boolean> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            bar = new ProgressDialog(activity);
            bar.setCancelable(false);
            bar.setMessage(my.TR("Inapakia...", "Uploading..."));
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);
            bar.dismiss();

            if (ok) {
                my.toast(my.TR("Imefanikiwa!", "Success!"));
            } else {
                my.toast(msg);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String dbPath = path + my.get_accountJson("id") + ".db";

            DBHelper dbHelper = new DBHelper(activity);
            LocalBackup localBackup = new LocalBackup(activity);
            // The path contains the account id, so performBackup calls dbHelper.backup directly
            // instead of showing a name dialog, and a false result ends the task before any
            // connection.
            if (!localBackup.performBackup(dbHelper, dbPath)) {
                return false;
            }

            File file = new File(dbPath);
            FTPClient ftpClient = new FTPClient();
            Boolean ok = false;
            try {
                ftpClient.connect(setting("ftp_host", FTP_HOST), Integer.parseInt(setting("ftp_port", "21")));
                ftpClient.login(setting("ftp_user", FTP_USER), setting("ftp_password", FTP_PASS));
                ftpClient.setType(FTPClient.TYPE_BINARY);
                ftpClient.changeDirectory("/");

                ftpClient.upload(file);

                ok = true;
            } catch (Exception e) {
                msg = e.getMessage();
                try {
                    ftpClient.disconnect(true);
                } catch (Exception ex) {
                    msg = ex.getMessage();
                }
            }
            return ok;
        }

    }

}

/*
 * Backs up and restores the database behind DBHelper using a folder on external storage named
 * after the app_name resource. performBackup makes sure that folder exists. It then either calls
 * dbHelper.backup on the given path, or asks for a name and backs up to path plus that name plus
 * ".db" when Save is tapped. performRestore uses the app folder or a WhatsApp documents folder,
 * then either imports the given path or lets the user pick an entry of that folder. The direct
 * branch in both is taken when the path contains the non-empty result of my.get_accountJson("id").
 */
package com.dormetix.Classes.backup;

import android.os.Environment;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.amitshekhar.R;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Classes.DBHelper;
import com.dormetix.Classes.my;

import java.io.File;

public class LocalBackup {

    private final MainActivity activity;

    public LocalBackup(MainActivity activity) {
        this.activity = activity;
    }

    public boolean performBackup(final DBHelper dbHelper, String path) {
        try{

            // backup folder
            File direct = new File(Environment.getExternalStorageDirectory()
                    + File.separator+ activity.getResources().getString(R.string.app_name)
            );

            // mkdirs returns false when the folder is already there, so its result is ignored and
            // exists() below decides instead.
            direct.mkdirs();

            if(direct.exists()){
                // account backups already carry their file name, otherwise ask for one
                if(my.get_accountJson("id").length()>0 && path.contains(my.get_accountJson("id"))){
                    dbHelper.backup(path);
                }
                else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                    alert.setTitle(my.TR("Jina la Backup","Backup Name") );
                    final EditText input = new EditText(activity);
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    alert.setView(input);
                    alert.setPositiveButton(
                            my.TR("Hifadhi","Save"),
                            (dialogInterface, whichButton) -> {
                                String fileName = input.getText().toString();
                                // path is used as a prefix with no separator added, so a path of
                                // "/sdcard/App/" and the entry "daily" give
                                // "/sdcard/App/daily.db".
                                String newpath = path + fileName + ".db";
                                dbHelper.backup(newpath);
                            });
                    alert.setNegativeButton(
                            my.TR("Sitisha","Cancel"),
                            (dialog, whichButton) -> dialog.cancel());

                    alert.show();
                }
                // True means the folder exists and either the backup was called or the dialog was
                // shown; in the dialog case the backup has not run yet.
                return true;
            }else{
                Toast.makeText(activity,
                        my.TR("Haiwezi kuunda saraka. Jaribu tena",
                                "Unable to create directory. Retry")
                        ,Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception ex){
        }
        // Reached when the folder cannot be made or when an exception is thrown, because the empty
        // catch discards it.
        return false;
    }

    public boolean performRestore(final DBHelper dbHelper, String path) {

        try{

            File direct = new File(Environment.getExternalStorageDirectory()
                    + File.separator+ activity.getResources().getString(R.string.app_name)
            );
            // MainActivity.restorelocation is a static field, and any value containing "WhatsApp"
            // switches the source folder.
            if(MainActivity.restorelocation.contains("WhatsApp")){
                direct = new File(Environment.getExternalStorageDirectory()
                        + File.separator+ "WhatsApp/Media/WhatsApp Documents"
                );
            }

            direct.mkdirs();

            if(direct.exists()){
                // account restores already carry their file name, otherwise let the user pick one
                if(my.get_accountJson("id").length()>0 && path.contains(my.get_accountJson("id"))){
                    dbHelper.importDB(path);
                }
                else{
                    final File[] fList = direct.listFiles();

                    final ArrayAdapter<String> arrayAdapter =
                            new ArrayAdapter<>(activity,
                                    android.R.layout.select_dialog_item);

                    // Adapter positions follow fList order, so the which index in the click
                    // handler maps straight back to the chosen File, subfolders included.
                    for (File file : fList) {
                        String filename = file.getName();
                        arrayAdapter.add(filename);
                    }

                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);

                    builderSingle.setTitle(
                            my.TR("Rejesha:","Restore:")
                    );
                    builderSingle.setNegativeButton(
                            my.TR("sitisha","cancel"),
                            (dialog, which) -> dialog.dismiss());

                    builderSingle.setAdapter(
                            arrayAdapter,
                            (dialog, which) -> {

                                // Import errors surface here as a toast, because the outer try has
                                // already finished by the time an entry is tapped.
                                try {
                                    // get database path
                                    String selectedPath = fList[which].getPath();

                                    // import database
                                    dbHelper.importDB(selectedPath);

                                }
                                catch(Exception ex){
                                    Toast.makeText(activity,
                                            my.TR("Haiwezi kurejesha. Jaribu tena","Unable to restore. Retry"), Toast.LENGTH_SHORT).show();
                                }

                            });
                    builderSingle.show();
                }
            }
            else{

                Toast.makeText(activity,
                        my.TR("Faili ya Backup haipo.\nFanya backup kabla ya kurejesha!",
                                "Backup folder not present.\nDo a backup before a restore!"),
                        Toast.LENGTH_SHORT).show();
            }

        }
        catch(Exception ex){
        }
        // Every path through this method ends here, so it returns false whether or not a restore
        // ran.
        return false;
    }

}

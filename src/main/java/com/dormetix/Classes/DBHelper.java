package com.dormetix.Classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The local (con_type "local") SQLite database. Opening it gives my.dbb: a new database gets its
 * tables from createTB.createTB(), which needs my.context set and con_type.txt saying "local".
 * Schema changes after that go through createTB.versions(), gated by settings.lastv.
 * Write-ahead logging is off, so the database file alone always holds every committed row and a
 * copy of it is a complete backup.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dormetix.db";
	private final Context context;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
		setWriteAheadLoggingEnabled(false);
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		// createTB's tables cascade through foreign keys
		db.setForeignKeyConstraintsEnabled(true);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createTB executes on my.dbb
		my.dbb = db;
		createTB.createTB();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only one: createTB.versions() applies later changes.
	}

	// Copies the database file to path. A write lock is held meanwhile, so no commit lands
	// half-copied. Runs on a background thread: errors are logged, not shown.
	public void backup(String path) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransactionNonExclusive();
		try {
			copy(new File(db.getPath()), new File(path));
		} catch (IOException e) {
			Log.e("DBHelper", "backup to " + path, e);
		} finally {
			db.endTransaction();
			if (db != my.dbb)
				close();
		}
	}

	// Replaces the database file with the one at path and reopens my.dbb on it.
	public void importDB(String path) throws IOException {
		if (my.dbb != null)
			my.dbb.close();
		close();
		try {
			copy(new File(path), context.getDatabasePath(DATABASE_NAME));
		} finally {
			my.dbb = getWritableDatabase();
		}
	}

	private static void copy(File from, File to) throws IOException {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		}
	}
}

package com.braberel.xbg.widget.ganded;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.braberel.xbg.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's SQLite file, copying it from the bundled raw resource on first use.
 */
public class DatabaseHelper {
	public static final String PACKAGE_NAME = "com.braberel.xbg";
	public static final String DB_NAME = "braberel.db";
	/**
	 * For example, with a data directory of "/data" this gives "/data/data/com.braberel.xbg".
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	private final int bufferSize = 1024;
	private SQLiteDatabase database;
	private Context context;
	private File dbFile = null;
	
	DatabaseHelper(Context context) {
		this.context = context;
	}

	public void open() {
		// The app's data directory: DB_PATH on a device, wherever the host keeps it otherwise.
		database = openOrCopy(context.getApplicationInfo().dataDir + "/" + DB_NAME);
	}
	
	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	/**
	 * Copies the bundled database from raw resources when the file is missing, then opens it.
	 */
	private SQLiteDatabase openOrCopy(String path) {
		// Stays null, and is returned that way, if copying or opening throws. The error is only
		// printed.
		SQLiteDatabase db = null;
		try {
			dbFile = new File(path);
			
			// An existing file is never replaced, so a changed raw resource does not reach
			// installs that already have the file.
			if (!dbFile.exists()) {
				InputStream is = context.getResources().openRawResource(R.raw.braberel);
				FileOutputStream fos = new FileOutputStream(dbFile);
				byte[] buffer = new byte[bufferSize];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}
			
			database = SQLiteDatabase.openOrCreateDatabase(path, null);
			db = database;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		
		return db;
	}
	
	public void close() {
		if (database != null) {
			database.close();
		}
	}
}

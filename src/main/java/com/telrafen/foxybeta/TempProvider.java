/*
 * Serves exported JPEGs to other apps by content URI. getType always answers image/jpeg, and
 * openFile builds the file path from the URI's last segment. query, insert, update and delete do
 * nothing and return null or 0.
 */
package com.telrafen.foxybeta;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the app chosen in the export menu read the picture that Image.saveTemp hands it:
 * content://com.telrafen.foxybeta/temp/<n> is the file <default_path>/.temp/temp_<n>.jpg, opened
 * read-only.
 */
public class TempProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Returning true reports the provider as loaded; there is nothing to set up first.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The segment after temp/ goes into the file name unchanged. A file that is not there
		// makes ParcelFileDescriptor.open throw FileNotFoundException back to the reader.
		File f = new File(FoxyApplication.default_path + "/.temp/temp_" + uri.getLastPathSegment() + ".jpg");
		return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}

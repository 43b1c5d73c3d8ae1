package com.selbebex.kelu.social;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's address book, as the contacts provider answers it: the rows a test puts in. */
public class PhoneContacts extends ContentProvider {

	private static MatrixCursor rows;

	/** The address book holds these people: name, number, name, number, ... */
	static void holds(String... namesAndNumbers) {
		rows = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
				ContactsContract.CommonDataKinds.Photo.CONTACT_ID });
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			rows.addRow(new Object[] { namesAndNumbers[i], namesAndNumbers[i + 1], 0L, (long) (i / 2 + 1) });
		}
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		rows.moveToPosition(-1);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

/*
 * Answers every contacts-provider query with the same in-memory list of people, ignoring the URI,
 * projection, selection and sort order, and refuses all writes by returning null or 0. install()
 * registers it under the contacts authority; add() appends a row holding a display name, a number,
 * photo id 0 and a contact id that counts up from 1. Rows are only ever added, never removed.
 */
package kelu.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's address book for the start command and the tests, as the contacts provider answers it: the people put in. */
public class PhoneContacts extends ContentProvider {

	private final List<Object[]> rows = new ArrayList<Object[]>();

	public static PhoneContacts install() {
		return Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
	}

	/** The address book holds this person too. */
	public void add(String name, String number) {
		// Ids follow insertion order, so the third person added gets contact id 3; duplicate names
		// and numbers are kept as separate rows.
		rows.add(new Object[] { name, number, 0L, (long) (rows.size() + 1) });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The columns always come in this order, whatever projection the caller asked for; a
		// caller reading columns by name finds them, but one relying on its projection's order
		// does not.
		MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
				ContactsContract.CommonDataKinds.Photo.CONTACT_ID });
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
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

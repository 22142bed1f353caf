/*
 * A ContentProvider for tests that answers every query with a new cursor built from the static
 * emails list at call time, ignoring the URI, projection, selection, arguments and sort order;
 * getType, insert, delete and update change nothing.
 */
package com.lantavan.trivial;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import java.util.ArrayList;
import java.util.List;

/** The device's contacts for the tests: one e-mail row per address in the list. */
public final class TestContacts extends ContentProvider {

	/**
	 * Static, so all provider instances share it; tests change it between queries.
	 */
	static final List<String> emails = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(new String[] {Email.CONTACT_ID, Email.DATA});
		for (int i = 0; i < emails.size(); i++) {
			// The contact id is the list position plus one: ["a@x", "b@y"] gives rows (1, a@x) and
			// (2, b@y).
			cursor.addRow(new Object[] {i + 1, emails.get(i)});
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
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

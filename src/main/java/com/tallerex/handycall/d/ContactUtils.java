/*
 * Reads contact and messaging data for a phone number through content providers. getLastCallTime
 * and getLastSmsBody return the newest call-log time and the newest inbox SMS body whose number
 * ends with the given digits. showContactInfo fills an avatar and a name label for the saved
 * number, using loadContactPhoto and findContactName. Errors raised while reading results are
 * printed and turned into 0, null or an empty name.
 */
package com.tallerex.handycall.d;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerex.handycall.AppSettings;

import java.io.InputStream;
import java.util.HashMap;

public final class ContactUtils {
    /**
     * Index 1 is the display name and index 2 the number, as findContactName reads them.
     */
    private static String[] PHONE_PROJECTION =
            new String[]{ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE};

    /**
     * Index 4 is the call date, which getLastCallTime returns.
     */
    private static String[] CALL_LOG_PROJECTION = new String[]{CallLog.Calls._ID,
            CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE};

    /**
     * Get the last call time
     *
     * @param context application context
     * @param number  a number that you need to find
     * @return last call time
     */

    public static long getLastCallTime(Context context, String number) {
        // An empty number would leave a bare wildcard that matches every call.
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        // The leading % makes LIKE match any stored number that ends with these digits, so
        // "5551234" also matches "+15555551234".
        String searchNumber = "%" + number;
        // Putting limit 1 after the sort order returns only the newest matching call.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                CALL_LOG_PROJECTION, "number like ?", new String[]{searchNumber}, "date DESC limit 1");

        try {
            long t = 0;
            if (cursor != null && cursor.moveToFirst()) {
                // The call-log date is in milliseconds since the epoch. When no call matches, the
                // result stays 0, which callers treat as no call.
                t = cursor.getLong(4);
            }
            return t;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            LogUtils.closeCursor(cursor);
        }
    }

    /**
     * If no photo is found, the avatar is left unchanged. If no name is known, the label falls
     * back to the raw number. If both are empty, the label is not touched.
     */
    public static void showContactInfo(Context context, ImageView avatar,
                                       TextView name) {
        String number = AppSettings.getPhoneNumber(context);

        Bitmap photo = null;
        // The cached name is tried first, and findContactName runs only when that name is missing
        // or empty.
        String nameStr = (String) contactNameCache.get(number);

        if (!TextUtils.isEmpty(number)) {
            photo = loadContactPhoto(context, number);
            if (photo != null) {
                avatar.setImageBitmap(photo);
            }
        }
        if (TextUtils.isEmpty(nameStr)) {
            nameStr = findContactName(context, number);
        }
        if (!TextUtils.isEmpty(nameStr)) {
            name.setText(nameStr);
        } else if (!TextUtils.isEmpty(number)) {
            name.setText(number);
        }
    }

    public static String getLastSmsBody(Context context, String number) {
        String smsBody = null;
        if (TextUtils.isEmpty(number)) {
            return smsBody;
        } else {
            // Only the SMS inbox is queried, so sent messages are not considered.
            Uri uri = Uri.parse("content://sms/inbox");
            String[] SMS_PROJECTION = new String[]{"_id", "address", "body", "date", "type"};
            String searchNumber = "%" + number;
            Cursor cursor = context.getContentResolver().query(uri, SMS_PROJECTION,
                    "address like ?", new String[]{searchNumber}, "date desc limit 1");

            try {
                Log.e("ContactUtils", "getsmscontext " + number);
                if (cursor != null && cursor.moveToFirst()) {
                    Log.e("ContactUtils", "getsmscontext 1");
                    // Column 2 is body in SMS_PROJECTION. Null is returned when no message matches
                    // or reading fails.
                    smsBody = cursor.getString(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LogUtils.closeCursor(cursor);
            }

            return smsBody;
        }
    }

    private static HashMap contactNameCache = new HashMap();

    private static Bitmap loadContactPhoto(Context context, String number) {
        Bitmap photo = null;
        if (TextUtils.isEmpty(number)) {
            photo = null;
        } else {
            try {
                // The filter URI looks up contacts by this number, and the selection also requires
                // the stored number to equal it exactly.
                Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(number));
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(
                        uri, new String[]{PhoneLookup._ID}, PhoneLookup.NUMBER
                                + " = ?", new String[]{number}, null);

                try {
                    if (cursor.moveToFirst()) {
                        Uri contactUri = ContentUris.withAppendedId(
                                Contacts.CONTENT_URI, cursor.getLong(0));
                        InputStream input = Contacts
                                .openContactPhotoInputStream(
                                        context.getContentResolver(),
                                        contactUri);
                        // openContactPhotoInputStream gives null when the contact has no photo,
                        // and decodeStream then returns null too, so photo stays null.
                        photo = BitmapFactory.decodeStream(input);
                        if (input != null) {
                            input.close();
                        }
                    }
                } finally {
                    cursor.close();
                }
            } catch (Throwable e) {
                // Any failure while querying or decoding ends here and leaves photo null.
                e.printStackTrace();
            }
        }

        return photo;
    }

    /**
     * Scans every phone row with a non-null number, in display-name order. It returns the first
     * name whose number PhoneNumberUtils.compare treats as equal to the given one, so among
     * several matches the alphabetically first name wins. It returns an empty string when nothing
     * matches or reading fails.
     */
    private static String findContactName(Context context, String number) {
        String name = "";
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                PHONE_PROJECTION, ContactsContract.Data.DATA1 + " IS NOT NULL ",
                null, "display_name asc");

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    name = cursor.getString(1);
                    String contactNumber = cursor.getString(2);
                    if (PhoneNumberUtils.compare(number, contactNumber)) {
                        return name;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This also runs on the early return inside the loop, so the cursor is closed in every
            // case.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return "";
    }
}

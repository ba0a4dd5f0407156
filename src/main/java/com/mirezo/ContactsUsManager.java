/*
 * Builds an email intent addressed to the app's support address, with the package name appended to
 * the subject. The caller must start it. One instance is created lazily and keeps the first
 * context it was given.
 */
package com.mirezo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ContactsUsManager {

    private static ContactsUsManager mInstance;
    private final String EMAIL_ADDRESS = "support@contact.example";
    private final String EMAIL_SUBJECT = "Contact Us : ";
    private Context mContext;

    private ContactsUsManager(Context context) {
        mContext = context;
    }

    public static ContactsUsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ContactsUsManager(context);
        }
        return mInstance;
    }

    public Intent getEmailIntent(String _emailText) {
        Intent _intent = new Intent(Intent.ACTION_SENDTO);
        // An ACTION_SENDTO intent with mailto data is offered only to email apps. _emailText
        // becomes the message body.
        _intent.setData(Uri.parse("mailto:" + EMAIL_ADDRESS)); // only email apps should handle this
        _intent.putExtra(Intent.EXTRA_SUBJECT, EMAIL_SUBJECT + mContext.getPackageName());
        _intent.putExtra(Intent.EXTRA_TEXT, _emailText);
        return _intent;
    }

}

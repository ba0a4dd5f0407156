/*
 * Shows a text field and a send button. A tap passes the typed text to ContactsUsManager and
 * starts the mail intent it builds. Nothing is checked or stored here, so an empty field still
 * starts the intent.
 */
package com.lordera.teachild_ar2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.mirezo.ContactsUsManager;

public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Final so the click listener can read it when tapped.
        final EditText edt_contact_us_text = (EditText) findViewById(R.id.edt_contact_us_text);
        findViewById(R.id.btn_contact_us_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at the moment of the tap, not when the screen is created.
                startActivity(ContactsUsManager.getInstance(ContactUsActivity.this)
                        .getEmailIntent(edt_contact_us_text.getText().toString()));
            }
        });
    }
}

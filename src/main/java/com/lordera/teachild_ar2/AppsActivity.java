/*
 * Reads the bundled apps.txt asset line by line into AppItem objects and gives the list to
 * AppsAdapter for a vertical RecyclerView. The whole file is read on the main thread in onCreate,
 * before the adapter is attached.
 */
package com.lordera.teachild_ar2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.adapter.AppsAdapter;
import com.model.AppItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The maker's other apps, listed from assets/apps.txt: one app a line, title, package name and
 * image name separated by tabs.
 */
public class AppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<AppItem> _apps = new ArrayList<AppItem>();
        try {
            // If the asset can't be opened or read, the error is logged and the list shows
            // whatever lines were read before it.
            BufferedReader _reader = new BufferedReader(new InputStreamReader(getAssets().open("apps.txt"), "UTF-8"));
            String _line;
            while ((_line = _reader.readLine()) != null) {
                // Every line must hold at least three tab-separated fields, and fields after the
                // third are ignored. A blank or short line throws ArrayIndexOutOfBoundsException,
                // which the IOException handler here doesn't catch.
                String[] _fields = _line.split("\t");
                _apps.add(new AppItem(_fields[0], _fields[1], _fields[2]));
            }
            _reader.close();
        } catch (IOException e) {
            Log.e("AppsActivity", Log.getStackTraceString(e));
        }

        RecyclerView rv_apps = (RecyclerView) findViewById(R.id.rv_apps);
        rv_apps.setLayoutManager(new LinearLayoutManager(this));
        rv_apps.setAdapter(new AppsAdapter(this, _apps));
    }
}

/*
 * Lists the saved result of each past test day; a tap on a row opens that day's certificate.
 */
package com.quaranor.phoneconditiontest.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.adapter.TestHistoryAdapter;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.database.DbHelper;

import spencerstudios.com.bungeelib.Bungee;

public class TestHistoryActivity extends AppCompatActivity {

    Typeface font_type_title;
    ActionBar actionBar;
    TextView txt_actionTitle;
    RecyclerView recyclerViewHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_history);

        // The title font is loaded from the asset path in PhoneConditionTestAppHelper before
        // setUpActionBar runs, because that method applies it to the toolbar title.
        font_type_title = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);
        setUpActionBar();

        // The certificate screen reads the tapped day from this shared list.
        PhoneConditionTestAppHelper.array_test_history = new DbHelper(this).getHistory();
        // The list is shown vertically. The adapter gets the same list object that is stored in
        // the helper, so a row's position matches its index in array_test_history.
        recyclerViewHistory = findViewById(R.id.recyclerview_test_history);
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewHistory.setAdapter(new TestHistoryAdapter(this, PhoneConditionTestAppHelper.array_test_history));
    }

    /**
     * Hides the default action bar title in favour of the custom TextView and shows the back arrow
     * drawable. A press on that arrow reaches onOptionsItemSelected as android.R.id.home.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type_title);
        txt_actionTitle.setText("Test History");
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the blank_menu resource, and returning true lets the options menu show.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow is handled the same way as the system back key, so both leave
        // with the same animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing first and then calling Bungee.slideLeft gives the exit its slide transition,
        // the same one the fingerprint test uses when it closes.
        finish();
        Bungee.slideLeft(this);
    }
}

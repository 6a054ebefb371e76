/*
 * Base of the dashboard: a toolbar with the screen's title and a navigation drawer whose items
 * open the screens that nothing else opens. The subclass adds its own content to the drawer at
 * index 0. Opening it stores today's date as the day the results belong to, keeping the stored
 * day in date for the subclass to compare.
 */
package com.quaranor.phoneconditiontest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;

import spencerstudios.com.bungeelib.Bungee;

public class StartDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static TextView txt_actionTitle;
    DrawerLayout drawer;
    // The day the stored results belong to, as it was before this screen opened.
    String date;
    String today_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_drawer);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        date = TestPreference.getTodayDate("TODAY_DATE", this);
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        today_date = PhoneConditionTestAppHelper.current_date;
        TestPreference.setTodayDate("TODAY_DATE", today_date, this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.nav_speed_test:
                screen = InternetSpeedTestActivity.class;
                break;
            case R.id.nav_repair_shops:
                screen = FindMobileRepairShopsActivity.class;
                break;
            case R.id.nav_test_history:
                screen = TestHistoryActivity.class;
                break;
            default:
                screen = IntroActivity.class;
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, screen));
        Bungee.slideRight(this);
        return true;
    }
}

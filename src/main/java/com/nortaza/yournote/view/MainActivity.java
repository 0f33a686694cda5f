package com.nortaza.yournote.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.yournote.R;
import com.nortaza.yournote.view.activities.CheckListActivity;
import com.nortaza.yournote.view.activities.NoteListFragment;
import com.nortaza.yournote.view.activities.SettingActivity;

/**
 * Hosts the note list and a floating button that expands into three sub-buttons, opening the
 * text editor, the handwriting screen and a new checklist.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private FloatingActionButton addNoteFab,handWritingFab,mainFab;
    private FloatingActionButton checkListFab;
    private FloatingActionButton fabAddNotes;
    private LinearLayout addNoteFabLayout,addHandWritingLayout;
    private LinearLayout checkListFabLayout;
    private TextView addNoteTxt,addHandWritingTxt,checkListTxt;
    private Toolbar mToolbar;
    private View fabViewLayout;
    private static int REQUEST_CODE = 1;
    /**
     * Kept in step by showFabMenu and closeFabMenu. The back key and the main button both read it
     * to decide whether to close or open the menu.
     */
    boolean isFabOpen = false; //flag if fab is open or not
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initFabActionBar. Both look up the same floatingActionBttn view, and a
        // view keeps only its last click listener, so the open/close listener set later replaces
        // this one. It also sets addNoteTxt and addHandWritingTxt, which the menu methods use.
        initComponent();
        initFabActionBar();

      //  open NoteListFragment on app start
        android.support.v4.app.FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // Runs on every creation, including after a configuration change, so a new
        // NoteListFragment replaces any one the system restored.
        tx.replace(R.id.frameLayout, new NoteListFragment(), "List Notes");
        tx.commit();

    }

    private void initFabActionBar() {
        mToolbar = findViewById(R.id.toolbarList);
        // Padding values are raw pixels, not dp.
        mToolbar.setPadding(16,0,0,0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setIcon(R.drawable.ic_action_logo_toolbar);
        // This sets the whole option mask, so any option not listed here, such as home-as-up, is
        // cleared.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

        addNoteFabLayout = findViewById(R.id.addNoteFabLayout);
        addHandWritingLayout = findViewById(R.id.addHandWritingLayout);
        checkListFabLayout = findViewById(R.id.checkListFabLayout);

        addNoteFab = findViewById(R.id.addNote);
        handWritingFab = findViewById(R.id.handWritingFab2);
        mainFab = findViewById(R.id.floatingActionBttn);
        checkListFab = findViewById(R.id.checkListFab);

        addNoteFab.setOnClickListener(this);
        handWritingFab.setOnClickListener(this);
        checkListFab.setOnClickListener(this);
        fabViewLayout = findViewById(R.id.fabBGLayout);
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFabOpen)
                {
                    showFabMenu(); //method to show menu
                }
                else
                {
                    closeFabMenu(); //method to close menu if already opened.
                }

            }
        });

        fabViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFabMenu();
            }
        });
    }

    private void closeFabMenu() {
        isFabOpen = false;
        mainFab.setImageResource(R.drawable.ic_action_add);
        fabViewLayout.setVisibility(View.GONE);
        // rotation() animates to an absolute angle, not by an amount.
        mainFab.animate().rotation(90);
        addNoteFabLayout.animate().translationY(0);
        addHandWritingLayout.animate().translationY(0);
        checkListFabLayout.animate().translationY(0);
        addNoteTxt.setVisibility(View.GONE);
        addHandWritingTxt.setVisibility(View.GONE);
        checkListTxt.setVisibility(View.GONE);
    }

    private void showFabMenu() {
        isFabOpen = true; //update flag
        addNoteFabLayout.setVisibility(View.VISIBLE);
        addHandWritingLayout.setVisibility(View.VISIBLE);
        checkListFabLayout.setVisibility(View.VISIBLE);
         fabViewLayout.setVisibility(View.VISIBLE); //make it visible
        mainFab.animate().rotation(180);
        mainFab.setImageResource(R.drawable.ic_action_close);
        // Negative translation lifts the layouts above the main button. The larger offset for
        // handwriting stacks it above the note button. closeFabMenu moves them all back to 0.
        addNoteFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        addHandWritingLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        checkListFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        addNoteTxt.setVisibility(View.VISIBLE);
        addHandWritingTxt.setVisibility(View.VISIBLE);
        checkListTxt.setVisibility(View.VISIBLE);


    }

    @Override
    public void onBackPressed() {
        if (isFabOpen)  //if fab is open and back is pressed
        {
            closeFabMenu(); //close the fab
        }
        else  //if fab is closed already then super back pressed
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
    private void initComponent() {
        fabAddNotes = findViewById(R.id.floatingActionBttn);
        fabAddNotes.setOnClickListener(this);
        addNoteTxt = findViewById(R.id.addNoteTxt);
        addHandWritingTxt = findViewById(R.id.handWritingTxt);
        checkListTxt = findViewById(R.id.checkListTxt);
    }

    /**
     * This activity ends after starting any target. WriteNoteActivity starts a fresh
     * MainActivity when it leaves, so no older copy stays behind it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addNote:
                startActivity(new Intent(MainActivity.this, WriteNoteActivity.class));
                closeFabMenu();
                finish();
                break;
            case R.id.handWritingFab2:
                startActivity(new Intent(MainActivity.this, FingerPainActivity.class));
                closeFabMenu();
                // Also finishes the activities below this one in the task that share its affinity.
                finishAffinity();
                break;
            case R.id.checkListFab:
                startActivity(new Intent(MainActivity.this, CheckListActivity.class));
                closeFabMenu();
                finish();
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setting, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.setting:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;


        }
        // The settings item still passes to super, so the returned value comes from super.
        return super.onOptionsItemSelected(item);
    }
}

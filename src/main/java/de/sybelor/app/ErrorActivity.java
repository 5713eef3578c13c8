/*
 * Shows one full-screen fragment chosen by the intent's "httpStatuscode" extra: the end-of-life
 * fragment for that one status, and the error page for any other status. All intent extras are
 * passed on as the fragment's arguments.
 */
package de.sybelor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.sybelor.app.data.interfaces.HttpStatus;
import de.sybelor.app.fragments.EndOfLifeFragment;
import de.sybelor.app.fragments.ErrorpageFragment;

/**
 * Shows the error page for a server status, or the end-of-life notice.
 */
public class ErrorActivity extends AbstractMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start, because after recreation the fragment manager restores the shown
        // page itself.
        if (savedInstanceState == null) {
            showError(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent while the activity is open replaces the shown page rather than stacking
        // another.
        showError(intent);
    }

    private void showError(Intent intent) {
        Fragment fragment = intent.getIntExtra("httpStatuscode", 0) == HttpStatus.SC_END_OF_LIFE
                ? new EndOfLifeFragment() : new ErrorpageFragment();
        fragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}

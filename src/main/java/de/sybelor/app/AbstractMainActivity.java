/*
 * Base activity that hooks the lifecycle callbacks into the Adjust, GaTracker and
 * ApplicationStateMonitor calls, and installs the web client's cookie handler on every resume. It
 * inflates an options menu chosen by menuResId and passes successful activity results to
 * ImagePickUpUtil. It also provides the SpinLoaderIface show and hide calls through one progress
 * dialog that is reused.
 */
package de.sybelor.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextThemeWrapper;
import android.view.Menu;

import com.adjust.sdk.Adjust;
import com.newrelic.agent.android.background.ApplicationStateMonitor;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.GaTracker;
import de.sybelor.app.tools.ImagePickUpUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbstractMainActivity extends ActionBarActivity implements SpinLoaderIface  {
       private static final String TAG = AbstractMainActivity.class.getName();

        private final ExecutorService executor = Executors.newCachedThreadPool();

        private ProgressDialog progressDialog;

        /**
         * A value of -1 means no menu; it must be set before the options menu is created to take
         * effect.
         */
        int menuResId = -1;

        int stateValue = 1;

        @Override
        protected void onPause() {
            super.onPause();

            Adjust.onPause();
            GaTracker.releaseContext();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            if (menuResId != -1) {
                getMenuInflater().inflate(menuResId, menu);
            } else if (menu != null) {
                // With no menu resource, existing items are removed, and returning true still lets
                // the menu be shown.
                menu.clear();
            }
            return true;
        }


        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            cLog.debug(TAG, "ReqCode: " + requestCode + " ResCode: " + resultCode);

            super.onActivityResult(requestCode, resultCode, intent);

            // Only RESULT_OK results are passed to the image picker, so cancelled picks are
            // ignored.
            if (resultCode == RESULT_OK) {
                ImagePickUpUtil.handleActivityResult(requestCode, intent, this);
            }
        }

        @Override
        protected void onResume() {
            super.onResume();

            Adjust.onResume(this);
            GaTracker.trackScreen("App Start");

            // This runs on every resume, not only the first.
            EasyWebClient.installCookieHandler();
        }

        @Override
        public void show() {
            // The dialog is created on first use and then reused for later calls.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_DarkActionBar));

            }
            progressDialog.show();

            // The custom layout is set after show, because the dialog installs its own layout when
            // it is first shown and would otherwise replace this one.
            progressDialog.setContentView(R.layout.progress_dialog);
        }

        @Override
        public void hide() {
            // Calling hide before any show does nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }


        @Override
        protected void onStart() {
          super.onStart();
          // This pairs with activityStopped in onStop so the monitor can track started activities.
          ApplicationStateMonitor.getInstance().activityStarted();
        }

        @Override
        protected void onStop() {
          super.onStop();
          ApplicationStateMonitor.getInstance().activityStopped();
        }
    }

/*
 * Lets the user choose which recorder status a condition should test for (yes, pause or no) and
 * returns it to the plugin host as a query bundle with a description. onCreate scrubs the incoming
 * intent and bundle, then on first launch selects the status stored in a valid bundle. finish maps
 * the spinner position back to a status string and sets RESULT_OK with the bundle and blurb unless
 * the edit was canceled. StatusAdapter keeps the position and status mappings in step with its
 * label array.
 */
package yuku.perekammp3.locale.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import yuku.afw.widget.EasyAdapter;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.locale.bundle.BundleScrubber;
import yuku.perekammp3.locale.bundle.PluginBundleManager;

public final class EditQueryActivity extends AbstractPluginActivity {

    private Spinner cbStatus;
    private StatusAdapter adapter;

    @Override
    public void finish() {
        if (!this.isCanceled()) {
            // A position of -1, or any value other than 1 and 2, gives yes.
            final String status = adapter.getStatusFromPosition(cbStatus.getSelectedItemPosition());

            final Intent resultIntent = new Intent();

            final Bundle resultBundle = PluginBundleManager.generateQueryBundle(status);
            resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);

            // The description is put in exactly as getBlurbFromStatus returns it, with no length
            // cap applied here.
            resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB",
                adapter.getBlurbFromStatus(status));

            this.setResult(RESULT_OK, resultIntent);
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locale_edit_query);

        setSupportActionBar(findViewById(R.id.toolbar));

        // The intent is scrubbed before the nested bundle is read from it, and the bundle is
        // scrubbed in turn before its status is read.
        BundleScrubber.scrub(getIntent());
        Bundle localeBundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        BundleScrubber.scrub(localeBundle);

        cbStatus = findViewById(R.id.cbStatus);
        cbStatus.setAdapter(adapter = new StatusAdapter());

        // Only the first launch seeds the spinner from the stored bundle, so a recreated activity
        // keeps its restored selection.
        if (savedInstanceState == null) {
            if (PluginBundleManager.isQueryStatusBundleValid(localeBundle)) {
                String status = localeBundle.getString("yuku.perekammp3.locale.extra.QUERY_STATUS");
                // Statuses other than pause and no select position 0, which is yes.
                cbStatus.setSelection(adapter.getPositionFromStatus(status));
            }
        }
    }

    private class StatusAdapter extends EasyAdapter {
        /**
         * Index order 0 yes, 1 pause, 2 no must match getStatusFromPosition and
         * getPositionFromStatus.
         */
        final int[] stringResIds = {
            R.string.locale_query_status_yes,
            R.string.locale_query_status_pause,
            R.string.locale_query_status_no,
        };

        @Override
        public int getCount() {
            return stringResIds.length;
        }

        @Override
        public void bindView(View view, int position, ViewGroup parent) {
            TextView text1 = view.findViewById(android.R.id.text1);
            text1.setText(stringResIds[position]);
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            return getLayoutInflater().inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        @Override
        public View newDropDownView(int position, ViewGroup parent) {
            return getLayoutInflater().inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        public String getStatusFromPosition(int position) {
            switch (position) {
                case 1:
                    return "pause";
                case 2:
                    return "no";
                default:
                    return "yes";
            }
        }

        public int getPositionFromStatus(String status) {
            switch (status) {
                case "pause":
                    return 1;
                case "no":
                    return 2;
                default:
                    return 0;
            }
        }

        /**
         * Names outside yes, pause and no produce the literal undefined. finish only passes the
         * three names that getStatusFromPosition returns.
         */
        public String getBlurbFromStatus(String status) {
            switch (status) {
                case "yes":
                    return getString(R.string.locale_query_status_yes_desc);
                case "pause":
                    return getString(R.string.locale_query_status_pause_desc);
                case "no":
                    return getString(R.string.locale_query_status_no_desc);
                default:
                    return "undefined";
            }
        }
    }
}

/*
 * Lets the user pick one of four recorder actions (record, pause, resume, stop) in a spinner and
 * returns it to the plugin host as a fire-setting bundle with a short description. onCreate scrubs
 * the incoming intent and bundle, and on first launch it preselects the action already stored in a
 * valid bundle. finish turns the chosen position back into an action string and builds the result
 * bundle and shortened blurb. It sets RESULT_OK unless the edit was canceled. ActionAdapter holds
 * the position-to-action mapping that both directions use.
 */
package yuku.perekammp3.locale.ac;

import android.content.Context;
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

public class EditFireActivity extends AbstractPluginActivity {

    /**
     * Both fields are set in onCreate and read in finish, so finish relies on onCreate having run.
     */
    private Spinner cbAction;
    private ActionAdapter adapter;

    /**
     * Cuts the message to the host's maximum blurb length, read from the library's integer
     * resource. With a limit of 20, a 25-character description keeps its first 20 characters.
     * Anything at or under the limit is returned unchanged.
     */
    static String generateBlurb(Context context, String message) {
        final int maxBlurbLength = context.getResources().getInteger(com.twofortyfouram.locale.api.R.integer.twofortyfouram_locale_maximum_blurb_length);

        if (message.length() > maxBlurbLength) {
            return message.substring(0, maxBlurbLength);
        }

        return message;
    }

    @Override
    public void finish() {
        // A canceled edit builds no result and goes straight to the base finish.
        if (!this.isCanceled()) {
            // If nothing is selected, the spinner reports -1, which the default branch of
            // getActionFromPosition turns into record.
            final String action = adapter.getActionFromPosition(cbAction.getSelectedItemPosition());

            final Intent resultIntent = new Intent();

            final Bundle resultBundle = PluginBundleManager.generateFireBundle(action);
            resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);

            // getActionFromPosition only returns the four known names, so the description here is
            // always one of the four resource strings, shortened to the host limit.
            final String blurb = generateBlurb(this.getApplicationContext(), adapter.getBlurbFromAction(action));
            resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);

            this.setResult(RESULT_OK, resultIntent);
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locale_edit_fire);

        setSupportActionBar(findViewById(R.id.toolbar));

        // The intent and then its nested bundle are each scrubbed before any extra is read from
        // them.
        BundleScrubber.scrub(getIntent());
        Bundle localeBundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        BundleScrubber.scrub(localeBundle);

        cbAction = findViewById(R.id.cbAction);
        // The adapter is kept in a field because finish needs it to map the selected position back
        // to an action.
        cbAction.setAdapter(adapter = new ActionAdapter());

        // The stored bundle seeds the spinner only on first launch, so it does not override a
        // selection restored after recreation.
        if (savedInstanceState == null) {
            // It is the first time EditActivity was launched

            if (PluginBundleManager.isFireBundleValid(localeBundle)) {
                String action = localeBundle.getString("yuku.perekammp3.locale.extra.ACTION");
                // An unknown or missing action selects position 0, which is record.
                cbAction.setSelection(adapter.getPositionFromAction(action));
            }
        }
    }

    private class ActionAdapter extends EasyAdapter {
        /**
         * Index order must match getActionFromPosition and getPositionFromAction: 0 record, 1
         * pause, 2 resume, 3 stop.
         */
        final int[] stringResIds = {
                R.string.locale_action_record,
                R.string.locale_action_pause,
                R.string.locale_action_resume,
                R.string.locale_action_stop,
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

        /**
         * This is the inverse of getPositionFromAction. Any position other than 1 to 3, including
         * -1, yields record.
         */
        public String getActionFromPosition(int position) {
            switch (position) {
                case 1:
                    return "pause";
                case 2:
                    return "resume";
                case 3:
                    return "stop";
                default:
                    return "record";
            }
        }

        public int getPositionFromAction(String action) {
            if (action == null) return 0;
            switch (action) {
                case "pause":
                    return 1;
                case "resume":
                    return 2;
                case "stop":
                    return 3;
                default:
                    return 0;
            }
        }

        /**
         * Maps an action name to its description string. Names outside the four known ones give
         * the literal undefined.
         */
        public String getBlurbFromAction(String action) {
            switch (action) {
                case "record":
                    return getString(R.string.locale_action_record_desc);
                case "pause":
                    return getString(R.string.locale_action_pause_desc);
                case "resume":
                    return getString(R.string.locale_action_resume_desc);
                case "stop":
                    return getString(R.string.locale_action_stop_desc);
                default:
                    return "undefined";
            }
        }
    }
}

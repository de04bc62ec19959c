/*
 * Wraps a share intent so that stored email defaults are added to whichever target the user picks.
 * Menu items open a text dialog that saves or clears a default subject and recipient in
 * preferences. processChosenIntent later reads those same keys and puts any non-empty values onto
 * the chosen intent. The preferences are the only state joining the two paths, so an edit takes
 * effect at the next pick.
 */
package yuku.perekammp3.ac;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.dynamite.descriptors.com.google.android.gms.measurement.dynamite.values.MeasurementStrings;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.storage.Prefkey;

public class ShareActivityWithDefaults extends ShareActivity {
    /**
     * Puts the original share intent and the chooser title under the standard EXTRA_INTENT and
     * EXTRA_TITLE keys, on an explicit intent for this activity.
     */
    public static Intent createIntent(final Intent originalShareIntent, final String shareTitle) {
        final Intent res = new Intent(App.context, ShareActivityWithDefaults.class);
        res.putExtra(Intent.EXTRA_INTENT, originalShareIntent);
        res.putExtra(Intent.EXTRA_TITLE, shareTitle);
        return res;
    }

    /**
     * The field starts with the stored value. Empty input removes the key instead of storing an
     * empty string, which processChosenIntent would skip anyway. Cancel leaves the preference
     * unchanged.
     */
    void inputDialog(final Prefkey prefkey, final String title, final int inputType) {
        new MaterialDialog.Builder(this)
                .title(title)
                .positiveText(R.string.ok)
                .inputType(inputType)
                .input(null, Preferences.getString(prefkey), (dialog, input) -> {
                    final String s = input.toString();
                    if (TextUtils.isEmpty(s)) {
                        Preferences.remove(prefkey);
                    } else {
                        Preferences.setString(prefkey, s);
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_share_with_defaults, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.menuEmailDefaultSubject) {
            inputDialog(Prefkey.email_default_subject, getString(R.string.menu_email_default_subject), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
            return true;
        } else if (itemId == R.id.menuEmailDefaultTo) {
            inputDialog(Prefkey.email_default_to, getString(R.string.menu_email_default_to), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            return true;
        } else {
            // Items other than the two default entries go to ShareActivity.
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Changes the given intent in place and returns it; an unset or empty preference adds nothing.
     */
    @Override
    protected Intent processChosenIntent(final Intent chosenIntent) {
        final String emailDefaultSubject = Preferences.getString(Prefkey.email_default_subject);
        if (!TextUtils.isEmpty(emailDefaultSubject)) {
            chosenIntent.putExtra(Intent.EXTRA_SUBJECT, emailDefaultSubject);
        }

        final String emailDefaultTo = Preferences.getString(Prefkey.email_default_to);
        if (!TextUtils.isEmpty(emailDefaultTo)) {
            chosenIntent.putExtra(MeasurementStrings.emailExtra, new String[]{emailDefaultTo});
        }

        return chosenIntent;
    }
}

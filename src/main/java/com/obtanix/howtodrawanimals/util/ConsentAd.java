/*
 * Records the user's choice between personalized and non-personalized ads in private
 * SharedPreferences and passes it to the application object. init must run first, because it sets
 * the context and preferences that every other method uses. If nothing is stored yet, init shows a
 * dialog that cannot be cancelled. Otherwise it applies the stored value at once. Each dialog
 * button saves its choice, applies it, and then replaces both buttons with a close button and a
 * message for the outcome. initConsent asks for non-personalized ads only for the declined value:
 * 2 gives setNPA(true), and 0 or 1 give false.
 */
package com.obtanix.howtodrawanimals.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtanix.howtodrawanimals.MyApplication;
import com.obtanix.howtodrawanimals.R;

/**
 * Handles the consent for ads
 */

public class ConsentAd {

    /**
     * Preference file shared by every instance; the consent value is stored in it under
     * getPrefKey().
     */
    private static final String PREF_FILE_NAME="PrefFile";
    /**
     * Returned when no value is stored, so a first launch reads 0 and shows the dialog.
     */
    private static final int CONSENT_NOT_PROVIDED = 0;
    private static final int CONSENT_ACCEPTED = 1;
    private static final int CONSENT_DECLINED = 2;
    private SharedPreferences sharedPref;
    /**
     * Cached stored value, read once in init.
     */
    private int consentProvided;
    private Context fContext;

    /**
     * The key is the package name followed by a string resource, which scopes it to this app.
     */
    private String getPrefKey() {
        return fContext.getPackageName() + fContext.getString(R.string.consent_pref_key);
    }

    // Show the dialog asking for consent
    public void showDialog() {
        // Uses fContext, so showDialog works only after init has set it.
        final Dialog consentDialog = new Dialog(fContext);

        // Force a decision.
        consentDialog.setCancelable(false);
        // Window features have to be requested before setContentView adds content.
        consentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        consentDialog.setContentView(R.layout.dialog_consent_ad);
        // Stretches the dialog to full width and wraps its height to the content.
        consentDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView consentDialogText = (TextView) consentDialog.findViewById(R.id.textView);
        final TextView consentDialogText2 = (TextView) consentDialog.findViewById(R.id.textView2);
        final TextView consentDialogAccepted = (TextView) consentDialog.findViewById(R.id.textViewAccepted);
        final TextView consentDialogDeclined = (TextView) consentDialog.findViewById(R.id.textViewDeclined);
        final Button agreeButton = (Button) consentDialog.findViewById(R.id.agreeButton);
        final Button noAgreeButton = (Button) consentDialog.findViewById(R.id.noAgreeButton);
        final Button closeWindow = (Button) consentDialog.findViewById(R.id.closeWindow);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save in prefs
                SharedPreferences.Editor editor = sharedPref.edit();
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.putInt(getPrefKey(), CONSENT_ACCEPTED);
                editor.apply();
                // Init consent
                initConsent(CONSENT_ACCEPTED);

                // INVISIBLE keeps the buttons' space so the layout does not shift, while the
                // explanation texts use GONE and free their space.
                agreeButton.setVisibility(View.INVISIBLE);
                noAgreeButton.setVisibility(View.INVISIBLE);
                closeWindow.setVisibility(View.VISIBLE);
                consentDialogText.setVisibility(View.GONE);
                consentDialogText2.setVisibility(View.GONE);
                consentDialogAccepted.setVisibility(View.VISIBLE);
            }
        });
        noAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save in prefs
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(getPrefKey(), CONSENT_DECLINED);
                editor.apply();
                // Init consent
                initConsent(CONSENT_DECLINED);

                agreeButton.setVisibility(View.INVISIBLE);
                noAgreeButton.setVisibility(View.INVISIBLE);
                closeWindow.setVisibility(View.VISIBLE);
                consentDialogText.setVisibility(View.GONE);
                consentDialogText2.setVisibility(View.GONE);
                consentDialogDeclined.setVisibility(View.VISIBLE);
            }
        });
        closeWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cancelling disabled, this button is the only way to close the dialog, and
                // it is visible only after a choice is made.
                consentDialog.dismiss();
            }
        });

        consentDialog.show();


        // LinkMovementMethod makes links inside these texts clickable.
        consentDialogText.setMovementMethod(LinkMovementMethod.getInstance());
        consentDialogAccepted.setMovementMethod(LinkMovementMethod.getInstance());
        consentDialogDeclined.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void init(Context context) {
        fContext = context;
        this.sharedPref = this.fContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Yields CONSENT_NOT_PROVIDED when the key is absent.
        consentProvided = sharedPref.getInt(this.getPrefKey(), CONSENT_NOT_PROVIDED);
        // If no consent find it, otherwise proceed
        if (consentProvided == CONSENT_NOT_PROVIDED) {
            showDialog();
        } else {
            // At this point the stored value is 1 or 2, so the saved choice is applied without
            // asking again.
            initConsent(consentProvided);
        }
    }

    // Making ads consistent with user consent
    public void initConsent(int consent) {
        // Determine if ads NPA or PA according to consent
        ((MyApplication) fContext.getApplicationContext()).setNPA(consent == CONSENT_DECLINED);
    }

}

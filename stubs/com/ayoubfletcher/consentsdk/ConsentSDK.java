// Stand-in for ayoubfletcher's ConsentSDK (not served here): a plain consent dialog with one "Agree" button;
// the EEA check answers false unless a test sets it.
package com.ayoubfletcher.consentsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    private static boolean userLocationWithinEea = false;

    private final Activity activity;
    private final String privacyPolicy;

    private ConsentSDK(Activity activity, String privacyPolicy) {
        this.activity = activity;
        this.privacyPolicy = privacyPolicy;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return userLocationWithinEea;
    }

    // Test-only: there is no location service here, so a test decides the answer.
    public static void setUserLocationWithinEea(boolean withinEea) {
        userLocationWithinEea = withinEea;
    }

    public static AdRequest getAdRequest(Context context) {
        // This stub always returns a plain request, unlike the real library, which adds the
        // non-personalised-ads extra when the user has chosen that.
        return new AdRequest.Builder().build();
    }

    public void checkConsent(final ConsentCallback callback) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView policy = new TextView(activity);
        policy.setText("Privacy policy: " + privacyPolicy);
        layout.addView(policy);
        Button agree = new Button(activity);
        agree.setText("Agree");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(true);
            }
        });
        layout.addView(agree);

        Builder.dialog = new Dialog(activity);
        Builder.dialog.setContentView(layout);
        Builder.dialog.show();
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;

        private final Activity activity;
        private String privacyPolicy;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addCustomLogTag(String logTag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        /**
         * This stub drops the publisher id, whereas the real builder keeps it to ask Google's
         * consent service about the user.
         */
        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(activity, privacyPolicy);
        }
    }
}

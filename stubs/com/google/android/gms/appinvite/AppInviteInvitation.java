// Stand-in for App Invites: shares the message and deep link as text through the system chooser.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {
    public static class IntentBuilder {
        private final String title;
        private String message;
        private Uri deepLink;

        public IntentBuilder(String title) { this.title = title; }

        public IntentBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public IntentBuilder setCustomImage(Uri image) { return this; }

        public IntentBuilder setCallToActionText(String text) { return this; }

        /**
         * Gives a text share chooser of message and link, unlike App Invites' own invitation
         * screen.
         */
        public Intent build() {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
            return Intent.createChooser(send.putExtra(Intent.EXTRA_TEXT, message + "\n" + deepLink), title);
        }
    }
}

// Stand-in for the Firebase Dynamic Links result: just the link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) { this.link = link; }

    public Uri getLink() { return link; }
}

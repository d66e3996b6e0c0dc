// Stand-in for Firebase App Invite: the shared invites carry no id, so no link is one.
package com.google.firebase.appinvite;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class FirebaseAppInvite {
    public static FirebaseAppInvite getInvitation(PendingDynamicLinkData data) { return null; }
    public String getInvitationId() { return null; }
}

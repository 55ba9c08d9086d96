/*
 * Receives instance ID token refresh callbacks and only passes them to the superclass.
 */
package com.belnebex.rulesapp.Notification;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

    }
}

// Stand-in for Google Play services' push token: the Robolectric device has no Play services, so
// FirebaseMessaging.getToken() would fail (MISSING_INSTANCEID_SERVICE). Listed in robolectric.properties,
// this shadow hands out a device token at once, as a phone's Play services would.
package com.mideVio.stubs

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(FirebaseMessaging::class)
class ShadowFirebaseMessaging {
    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(TOKEN)

    companion object {
        // One fixed token, unlike Firebase's per-install tokens.
        const val TOKEN = "robolectric-device-token"
    }
}

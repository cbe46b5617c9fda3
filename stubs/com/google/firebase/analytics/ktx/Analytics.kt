// Stand-in for firebase-analytics-ktx: Firebase.analytics gives the one local recorder.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/**
 * Needs no initialized Firebase app, unlike the library's property, which throws without one.
 */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.INSTANCE

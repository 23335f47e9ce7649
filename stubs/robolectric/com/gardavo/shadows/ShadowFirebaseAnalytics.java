package com.gardavo.shadows;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Analytics under Robolectric, which cannot be reached and leaves no trace:
 * each event logged is kept here, in order, for tests to read.
 */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {

  public final List<Pair<String, Bundle>> events = new ArrayList<>();

  @Implementation
  protected void logEvent(String name, Bundle params) {
    events.add(Pair.create(name, params));
  }
}

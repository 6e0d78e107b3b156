/*
 * Adapts one class to several callback interfaces, using mode to choose the branch inside apply
 * and h. Apply either runs an update or delete statement, or reports whether a cursor has any
 * rows. H rebuilds one of three kinds of object from a Bundle, and a missing nested bundle falls
 * back to a shared default. Parse reads a JSON value in every mode.
 */
package app.handlers;

import android.database.Cursor;
import android.os.Bundle;
import android.util.JsonReader;

import functional.Function;
import json.JsonValues;
import lists.FixedList;
import lists.ReadOnlyIterator;
import mediautil.BundleLists;
import persistence.EventStore;
import persistence.MediaInfoCreator;
import persistence.MetadataCreator;
import persistence.SettingsCreator;
import selection.SelectionParameters;
import sqlite.Statement;
import tracks.TrackGroup;
import transport.Encoding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SwitchingMapper implements Function, EventStore.Function, com.google.android.exoplayer2.f_2.a_2, JsonValues.Parser {
  public static final SwitchingMapper MODE_ZERO = new SwitchingMapper(0);
  public static final SwitchingMapper MODE_ONE = new SwitchingMapper(1);
  public static final SwitchingMapper MODE_TWO = new SwitchingMapper(2);
  public static final SwitchingMapper MODE_THREE = new SwitchingMapper(3);
  public static final SwitchingMapper MODE_FIVE = new SwitchingMapper(5);

  /**
   * Fixed at construction. Apply tells 0 apart from every other value, and h checks for 2 and 3,
   * with every other value building SelectionParameters.
   */
  public final int mode;

  @Override public Object apply(Object p) {
    switch(mode) {
      case 0:
        // The result is the number of rows that the statement changed, boxed.
        return ((Statement)p).executeUpdateDelete();
    }
    Cursor cursor = (Cursor)p; Encoding unused = EventStore.DEFAULT_ENCODING;
    // Any mode other than 0 only checks whether the cursor has rows, without moving it. For
    // example, a count of 0 gives false.
    return cursor.getCount() > 0;
  }

  @Override public com.google.android.exoplayer2.f_2 h(Bundle bundle) {
    switch(mode) {
      case 2:
        // A missing id becomes the empty string, so requireNonNull does not throw for a missing
        // key.
        String mediaId = bundle.getString(com.google.android.exoplayer2.q_2.d(0), ""); Objects.requireNonNull(mediaId);
        Bundle playerConfigBundle = bundle.getBundle(com.google.android.exoplayer2.q_2.d(1));
        // A nested bundle is decoded only when present. Otherwise the static default g_2.z is
        // used, and the next two fields work the same way.
        com.google.android.exoplayer2.q_2.g_2 playerSettings = playerConfigBundle == null ? com.google.android.exoplayer2.q_2.g_2.z : (com.google.android.exoplayer2.q_2.g_2)((SettingsCreator)com.google.android.exoplayer2.q_2.g_2.A).h(playerConfigBundle);
        Bundle mediaMetaBundle = bundle.getBundle(com.google.android.exoplayer2.q_2.d(2));
        com.google.android.exoplayer2.r_2 metadata = mediaMetaBundle == null ? com.google.android.exoplayer2.r_2.a0 : (com.google.android.exoplayer2.r_2)((MetadataCreator)com.google.android.exoplayer2.r_2.b0).h(mediaMetaBundle);
        Bundle mediaInfoBundle = bundle.getBundle(com.google.android.exoplayer2.q_2.d(3));
        com.google.android.exoplayer2.q_2.e_2 mediaInfo = mediaInfoBundle == null ? com.google.android.exoplayer2.q_2.e_2.A : (com.google.android.exoplayer2.q_2.e_2)((MediaInfoCreator)com.google.android.exoplayer2.q_2.d_2.z).h(mediaInfoBundle);
        // The third constructor argument is always null in this branch.
        return new com.google.android.exoplayer2.q_2(mediaId, mediaInfo, null, playerSettings, metadata);
      case 3:
        com.google.android.exoplayer2.f_2.a_2<TrackGroup> creator = TrackGroup.CREATOR; com.google.android.exoplayer2.f_2.a_2 formatCreator = com.google.android.exoplayer2.n_2.b0;
        // The bundle list is read from the key that Integer.toString builds from 0 in base 36.
        ArrayList trackBundles = bundle.getParcelableArrayList(Integer.toString(0, 36));
        ReadOnlyIterator<Object> emptyIterator = com.google.common.collect.p_2.v;
        // Each bundle in the list is converted with the n_2 creator through
        // BundleLists.fromBundleList, with FixedList.EMPTY passed as its last argument.
        List trackGroups = BundleLists.fromBundleList(formatCreator, trackBundles, FixedList.EMPTY);
        // The converted list is copied into an array to build the group.
        return new TrackGroup((com.google.android.exoplayer2.n_2[])trackGroups.toArray(new com.google.android.exoplayer2.n_2[0]));
    }
    // Any mode other than 2 or 3 builds SelectionParameters from a builder that reads the bundle
    // itself.
    SelectionParameters source = SelectionParameters.DEFAULT; SelectionParameters.Builder builder = new SelectionParameters.Builder(bundle);
    return new SelectionParameters(builder);
  }

  public SwitchingMapper(int mode) {
    this.mode = mode;
  }

  @Override public Object parse(JsonReader reader) throws IOException {
    return JsonValues.read(reader);
  }
}

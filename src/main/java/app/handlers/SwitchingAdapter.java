/*
 * Adapts one class to several callback interfaces, using mode to choose the branch inside apply
 * and h. The other methods behave the same whatever the mode. The shared constants cover modes 0,
 * 1, 2, 4, 5, 6 and 7, and other modes are built through the public constructor. Apply either runs
 * an insert or turns a cursor into a list of transport contexts. H rebuilds objects from a Bundle,
 * using each field's key helper and a default for each missing field.
 */
package app.handlers;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;

import audio.AudioAttributes;
import containers.ContainerExtractor;
import extractor.Extractor;
import extractor.ExtractorFactory;
import functional.Function;
import json.JsonValues;
import mediautil.Consumer;
import persistence.EventStore;
import primitives.IntArrays;
import priorities.PriorityMapping;
import runtime.SimpleTransportContext;
import runtime.TransportContext;
import selection.SelectionOverrides;
import sqlite.Statement;
import tracks.TrackGroup;
import transport.Encoding;
import versioninfo.VersionComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SwitchingAdapter implements Function, EventStore.Function, com.google.android.exoplayer2.f_2.a_2, ExtractorFactory, Consumer, VersionComponent.ValueSource, JsonValues.Parser {
  public static final SwitchingAdapter MODE_ZERO = new SwitchingAdapter(0);
  public static final SwitchingAdapter MODE_ONE = new SwitchingAdapter(1);
  public static final SwitchingAdapter MODE_TWO = new SwitchingAdapter(2);
  public static final SwitchingAdapter MODE_FOUR = new SwitchingAdapter(4);
  public static final SwitchingAdapter MODE_FIVE = new SwitchingAdapter(5);
  public static final SwitchingAdapter MODE_SIX = new SwitchingAdapter(6);
  public static final SwitchingAdapter MODE_SEVEN = new SwitchingAdapter(7);

  /**
   * Fixed at construction. Apply tells 0 apart from every other value, and h checks for 2 and 3,
   * with every other value falling through.
   */
  public final int mode;

  @Override public Object apply(Object p) {
    switch(mode) {
      case 0:
        // The result is whatever executeInsert returns for the statement, boxed.
        return ((Statement)p).executeInsert();
    }
    // Any mode other than 0 reads the cursor. Column 1 is the backend name, column 2 an integer
    // priority, and column 3 optional Base64 extras.
    Cursor cursor = (Cursor)p; Encoding unused = EventStore.DEFAULT_ENCODING;
    List<TransportContext> events = new ArrayList<>();
    while (cursor.moveToNext()) {
      TransportContext.Builder attributesBuilder = TransportContext.builder();
      attributesBuilder.setBackendName(cursor.getString(1));
      attributesBuilder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
      String metadata = cursor.getString(3);
      // Flag 0 is Base64.DEFAULT. A NULL column leaves the extras null instead of holding an empty
      // array.
      byte[] metadataBytes = metadata == null ? null : Base64.decode(metadata, 0);
      // The cast assumes TransportContext.builder() returns the SimpleTransportContext builder, so
      // that extras can be set directly.
      SimpleTransportContext.Builder eventBuilder = (SimpleTransportContext.Builder)attributesBuilder;
      eventBuilder.extras = metadataBytes;
      events.add(eventBuilder.build());
    }
    return events;
  }

  @Override public void accept(Object p) {
    ((com.google.android.exoplayer2.source.p_2.c_2)p).b.release();
  }

  @Override public Extractor[] createExtractors() {
    // Each call returns a new array holding one ContainerExtractor built with 0.
    return new Extractor[] { new ContainerExtractor(0) };
  }

  @Override public String extract(Object p) {
    Context context = (Context)p;
    // This asks the package manager for the installer of this app's own package.
    String installerId = context.getPackageManager().getInstallerPackageName(context.getPackageName());
    // When no installer is recorded, the empty string is returned and FirebaseCommonRegistrar.a is
    // not called.
    return installerId != null ? FirebaseCommonRegistrar.a(installerId) : "";
  }

  @Override public com.google.android.exoplayer2.f_2 h(Bundle bundle) {
    switch(mode) {
      case 2:
        // The int at key 0 must equal 0. A missing key reads as -1, so it fails the check as well.
        com.google.android.exoplayer2.util.a_2.a(bundle.getInt(com.google.android.exoplayer2.o_2.b(0), -1) == 0);
        // The boolean at key 1 chooses the constructor. Only when it is true is the boolean at key
        // 2 passed on.
        return bundle.getBoolean(com.google.android.exoplayer2.o_2.b(1), false) ? new com.google.android.exoplayer2.o_2(bundle.getBoolean(com.google.android.exoplayer2.o_2.b(2), false)) : new com.google.android.exoplayer2.o_2();
      case 3: {
        // A missing key takes a default: 0 for the first two fields and 1 for the last two.
        int contentType = bundle.containsKey(AudioAttributes.keyForField(0)) ? bundle.getInt(AudioAttributes.keyForField(0)) : 0;
        int flags = bundle.containsKey(AudioAttributes.keyForField(1)) ? bundle.getInt(AudioAttributes.keyForField(1)) : 0;
        int usage = bundle.containsKey(AudioAttributes.keyForField(2)) ? bundle.getInt(AudioAttributes.keyForField(2)) : 1;
        int streamType = bundle.containsKey(AudioAttributes.keyForField(3)) ? bundle.getInt(AudioAttributes.keyForField(3)) : 1;
        return new AudioAttributes(contentType, flags, usage, streamType, null);
      }
    }
    // The track group bundle is required, and its absence throws NullPointerException.
    Bundle trackGroupBundle = bundle.getBundle(SelectionOverrides.TrackOverride.keyForField(0)); Objects.requireNonNull(trackGroupBundle);
    // The group is rebuilt through TrackGroup.CREATOR, cast to SwitchingMapper, whose default
    // branch would build SelectionParameters.
    TrackGroup trackGroup = (TrackGroup)((SwitchingMapper)TrackGroup.CREATOR).h(trackGroupBundle);
    int[] tracks = bundle.getIntArray(SelectionOverrides.TrackOverride.keyForField(1));
    // A missing array uses the constructor that takes only the group. An empty array gives an
    // empty list, and any other array is wrapped as a list view.
    return tracks == null ? new SelectionOverrides.TrackOverride(trackGroup) : new SelectionOverrides.TrackOverride(trackGroup, tracks.length == 0 ? Collections.emptyList() : new IntArrays.ListView(tracks));
  }

  public SwitchingAdapter(int mode) {
    this.mode = mode;
  }

  @Override public Object parse(JsonReader reader) throws IOException {
    // This gives the same result in every mode.
    return JsonValues.read(reader);
  }
}

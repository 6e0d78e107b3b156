/*
 * Packs one of several deferred callbacks into a single class. The constructor chosen sets mode,
 * and first and second hold that callback's two captured values. Mode picks the branch inside
 * invoke and apply, while execute, onConfirm, onComplete and handleResponse each read first and
 * second as their own fixed pair of types. The largest branch loads a batch of persisted events
 * across priorities and merges their metadata rows into them. The smallest branches forward
 * playback events to a listener.
 */
package app.handlers;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.f0_2;

import analytics.AnalyticsListener;
import app.billing.CreditItem;
import app.common.Checks;
import app.concurrent.DialogUtils;
import app.messaging.ConversationLogsPager;
import app.messaging.LatestLogsCallback;
import app.messaging.MessagingRepository;
import app.numbers.BillingFragment;
import app.session.CredentialsManager;
import collectors.MetadataCollector;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.RetryCall;
import dalvinex.anonymous.texting.db.ResponseHandler;
import functional.Function;
import http.Call;
import mediautil.Listeners;
import persistence.EventStore;
import persistence.PersistedEvent;
import persistence.SimplePersistedEvent;
import runtime.Event;
import runtime.TransportContext;
import scheduling.EventUploader;
import services.IntentWorker;
import sqlite.Database;
import sqlite.Program;
import sync.Guard;
import tasks.CompletionListener;
import tasks.Task;
import transport.Priority;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DeferredAction implements Function, Guard.CriticalSection, EventStore.Function, Listeners.Event, CompletionListener, DialogUtils.DialogCallback, ResponseHandler {
  /**
   * Set once by the constructor used. Invoke reads values 3 to 6, and apply tells 0 apart from
   * every other value. The other entry points do not read it.
   */
  public final int mode;

  /**
   * Paired with second. Each callback casts both to the types its constructor accepted, so calling
   * an entry point that does not match the constructor ends in a ClassCastException.
   */
  public final java.lang.Object first;

  public final Object second;

  @Override public void invoke(Object p) {
    switch(mode) {
      case 3: {
        AnalyticsListener.EventTime dataBundle = (AnalyticsListener.EventTime)first; PlaybackException newState = (PlaybackException)second;
        ((AnalyticsListener)p).onPlayerError();
        break;
      }
      case 4: {
        AnalyticsListener.EventTime dataBundle = (AnalyticsListener.EventTime)first; f0_2 newState = (f0_2)second;
        ((AnalyticsListener)p).onPlaybackInfoChanged();
        break;
      }
      case 5: {
        AnalyticsListener.EventTime dataBundle = (AnalyticsListener.EventTime)first; String newState = (String)second;
        ((AnalyticsListener)p).onDecoderReleased();
        break;
      }
      // Mode 6 is the only constructed mode that reaches this branch. The listener receives no
      // arguments, so the casts only check the captured types.
      default: {
        AnalyticsListener.EventTime dataBundle = (AnalyticsListener.EventTime)first; com.google.android.exoplayer2.w_2.b_2 newState = (com.google.android.exoplayer2.w_2.b_2)second;
        ((AnalyticsListener)p).onCommandsChanged();
        break;
      }
    }
  }

  @Override public Object apply(Object p) {
    switch(mode) {
      case 0:
        // The compiled statement is not executed here: mapper receives it after binding and
        // decides what to run.
        ClosingHelper.PendingStatement query = (ClosingHelper.PendingStatement)first; Function mapper = (Function)second; Program statement = ((Database)p).compileStatement(query.sql);
        // Bind arguments use one-based positions
        for (int i1 = 0; i1 < query.bindArgs.size(); i1++) {
          // For example, bindArgs [null, 5L] binds NULL at position 1 and 5 at position 2.
          int i = i1 + 1;
          Object bind = query.bindArgs.get(i1);
          if (bind == null) statement.bindNull(i);
          else if (bind instanceof Long) statement.bindLong(i, (Long)bind);
          else if (bind instanceof Double) statement.bindDouble(i, (Double)bind);
          else if (bind instanceof String) statement.bindString(i, (String)bind);
          else if (bind instanceof byte[]) statement.bindBlob(i, (byte[])bind);
        }
        return mapper.apply(statement);
    }
    // Any mode other than 0 takes this path. It first loads events for the requested context, up
    // to the configured batch size.
    EventStore db = (EventStore)first; TransportContext criteria = (TransportContext)second;
    SQLiteDatabase localDb = (SQLiteDatabase)p;
    List<PersistedEvent> events = db.loadEvents(localDb, criteria, db.config.getLoadBatchSize());
    // Fill the rest of the batch with events of the other priorities
    for (Priority desired : Priority.values()) {
      if (desired == criteria.getPriority()) {
        continue;
      }
      // This is recomputed on every pass because each earlier priority may have added events.
      int remaining = db.config.getLoadBatchSize() - events.size();
      if (remaining <= 0) {
        break;
      }

      events.addAll(db.loadEvents(localDb, criteria.withPriority(desired), remaining));
    }

    Map<Long, Set<EventStore.Metadata>> metadata = new HashMap<>();
    // The selection lists the ids of the loaded events, as in event_id IN (3,7,9).
    StringBuilder where = new StringBuilder("event_id IN (");
    for (int i1 = 0; i1 < events.size(); i1++) {
      where.append(events.get(i1).getId());
      if (i1 < events.size() - 1) {
        where.append(',');
      }
    }

    where.append(')');
    Cursor cursor = localDb.query("event_metadata", new String[] { "event_id", "name", "value" }, where.toString(), null, null, null, null);
    // MetadataCollector fills the map from the cursor, keyed by event id, with each id's set of
    // name and value entries.
    EventStore.tryWithCursor(cursor, new MetadataCollector(metadata));
    ListIterator<PersistedEvent> iterator = events.listIterator();
    while (iterator.hasNext()) {
      PersistedEvent event = iterator.next();
      // Events without metadata rows stay in the list exactly as they were loaded.
      if (!metadata.containsKey(event.getId())) {
        continue;
      }
      Event.Builder metadataBuilder = event.getEvent().toBuilder();
      for (EventStore.Metadata entry : metadata.get(event.getId())) {
        metadataBuilder.addMetadata(entry.key, entry.value);
      }
      // The event is rebuilt with its metadata added and replaced in place, so the list keeps its
      // original order.
      iterator.set(new SimplePersistedEvent(event.getId(), event.getTransportContext(), metadataBuilder.build()));
    }
    return events;
  }

  @Override public Object execute() {
    // Answers whether the uploader's store holds pending events for the captured context.
    return ((EventUploader)first).eventStore.hasPendingEventsFor(((TransportContext)second));
  }

  @Override public void onConfirm() {
    BillingFragment this$0 = (BillingFragment)first; CreditItem item = (CreditItem)second;
    // The pending purchase is stored before sign-in is attached, so it is already set when the
    // sign-in flow begins.
    int companion = BillingFragment.DEFAULT_STATE; Checks.checkNotNullParameter(this$0, "this$0"); Checks.checkNotNullParameter(item, "$item");
    this$0.pendingPurchase = item;
    CredentialsManager.getInstance().attachSignInFragment(this$0.requireActivity());
  }

  @Override public void onComplete(Task state) {
    IntentWorker this$0 = (IntentWorker)first; Intent intent = (Intent)second;
    int defaultState = IntentWorker.DEFAULT_STATE;
    // The completed task itself is ignored: finishing always uses the captured intent.
    this$0.finish(intent);
  }

  @Override public void handleResponse(Object p) {
    MessagingRepository this$0 = (MessagingRepository)first; String conversationId = (String)second;
    Long logId = (Long)p; int defaultState = MessagingRepository.DEFAULT_STATE; Objects.requireNonNull(this$0);
    // A missing, zero or negative log id means no cursor. For example, 42 becomes the cursor "42",
    // and null stays null.
    String desiredCursor = logId != null && logId > 0 ? String.valueOf(logId) : null;
    // Without a cursor the newest logs are requested in descending order. With one, logs after the
    // cursor come in ascending order.
    String order = desiredCursor == null ? "desc" : "asc";
    // The first two arguments are the two parts of the repository's credentials pair, and each
    // page asks for 20 logs.
    Call call = new RetryCall<>(APIClient.api().getConversation((String)this$0.credentials().first, (String)this$0.credentials().second, conversationId, desiredCursor, 20, 0, order, "after"));
    this$0.calls.add(call);
    // The first load goes to LatestLogsCallback, while a cursor load goes to a pager that keeps
    // the cursor and the order.
    if (desiredCursor == null) {
      call.enqueue(new LatestLogsCallback(this$0, this$0.listener));
    } else {
      call.enqueue(new ConversationLogsPager(this$0, this$0.listener, conversationId, desiredCursor, order));
    }
  }

  public DeferredAction(AnalyticsListener.EventTime _data, PlaybackException _data1) {
    super();
    mode = 3;
    first = _data;
    second = _data1;
  }

  public DeferredAction(AnalyticsListener.EventTime _data, f0_2 _data1) {
    super();
    mode = 4;
    first = _data;
    second = _data1;
  }

  public DeferredAction(AnalyticsListener.EventTime _data, com.google.android.exoplayer2.w_2.b_2 _data1) {
    super();
    mode = 6;
    first = _data;
    second = _data1;
  }

  public DeferredAction(AnalyticsListener.EventTime _data, String _data1) {
    super();
    mode = 5;
    first = _data;
    second = _data1;
  }

  public DeferredAction(BillingFragment _data, CreditItem _data1) {
    super();
    mode = 8;
    first = _data;
    second = _data1;
  }

  public DeferredAction(IntentWorker provider, Intent intent) {
    super();
    mode = 7;
    first = provider;
    second = intent;
  }

  public DeferredAction(EventUploader _data, TransportContext _data1) {
    super();
    mode = 1;
    first = _data;
    second = _data1;
  }

  public DeferredAction(EventStore _data, TransportContext _data1) {
    super();
    mode = 2;
    first = _data;
    second = _data1;
  }

  public DeferredAction(MessagingRepository _data, String _data1) {
    super();
    mode = 9;
    first = _data;
    second = _data1;
  }
}

/*
 * Base loader holding an id, a completion listener and lifecycle flags, with cancellation logic
 * that acts on the AsyncTaskLoader subclass's current task. cancelLoad flags the task as cancelled
 * and cancels its future without interrupting it. If that succeeds, the task is kept as the
 * cancelling task. toString prints a short class tag followed by the id.
 */
package app.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import app.util.ClassTags;

/**
 * Base class for a loader identified by an id.
 */
public class Loader <D>  {

    /**
     * This Loader's identifier.
     */
    public int loadId;

    /**
     * Listener registered with this Loader.
     */
    public OnLoadCompleteListener<D> listener;

    public boolean started = false;
    public boolean contentChanged = false;
    public boolean reset = true;
    public boolean abandoned = false;




    public Loader(@NonNull Context context) {
        context.getApplicationContext();
    }

    public boolean cancelLoad() {

          // The cast throws ClassCastException for any Loader that is not an AsyncTaskLoader.
          AsyncTaskLoader asyncLoader=(AsyncTaskLoader) this;
          AsyncTaskLoader.LoadTask task = asyncLoader.task;
         boolean isCanceled=false;
          if (task != null) {

              // Cancelling while the loader is not started sets contentChanged.
              if (!asyncLoader.started) {
                  asyncLoader.contentChanged = true;
              }

              if (asyncLoader.cancellingTask != null) {
                  // A cancellation is already pending; just drop the queued task.
                  asyncLoader.task = null;
              } else {
                  task.cancelled.set(true);
                  // cancel(false) lets a running task finish, and it returns false if the future
                  // has already completed or was already cancelled.
                  isCanceled= task.future.cancel(false);
                  if (isCanceled) {
                      asyncLoader.cancellingTask = task;

                  }
                  // The task is detached whether or not the cancel succeeded.
                  asyncLoader.task = null;
              }


          }
          return isCanceled;}


    @NonNull
    @Override
    public String toString() {
        StringBuilder writer = new StringBuilder(64);
        ClassTags.appendShortTag(this, writer);
        writer.append(" id=");
        writer.append(loadId);
        writer.append("}");
        return writer.toString();
    }

    public interface OnLoadCompleteListener<D> {

    }
}

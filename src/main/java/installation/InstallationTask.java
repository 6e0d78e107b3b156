/*
 * Runnable that does one of three jobs, chosen by taskType. The a_2 constructor takes the type as
 * an argument, and the audio constructor always sets 2. Type 1 refreshes an installation entry in
 * four steps. It reads the stored entry under an in-process lock and a cross-process file lock,
 * and registers or refreshes it. It then writes the result back under the same locks and notifies
 * listeners if the ID changed. Finally it reports either success or an error. Any taskType other
 * than 0 or 1 is handled as the audio case.
 */
package installation;

import android.text.TextUtils;

import app.core.AppInstance;
import app.listeners.IdChangeListener;
import app.media.MediaUtil;
import app.storage.InstallationEntry;
import app.storage.InstallationEntryValue;
import app.storage.InstallationStore;
import app.tasks.CrossProcessLock;

import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.installations.a_2;

import java.io.IOException;
import java.util.Objects;

public final class InstallationTask implements Runnable {

    public final int taskType;
    public final Object target;
    /**
     * For type 1, true forces a refresh of an already registered entry.
     */
    public final boolean flag;

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                ((a_2) target).b(flag);
                break;
            case 1:
                final a_2 installations = (a_2) target;
                boolean flag = this.flag;
                Objects.requireNonNull(installations);
                // The static object a_2.m serialises threads in this process, and the lock on
                // "generatefid.lock" serialises other processes. Both are held while the entry is
                // read.
                final Object obj = a_2.m;
                InstallationEntry fid;
                synchronized (obj) {
                    AppInstance app = installations.a;
                    app.ensureActive();
                    final CrossProcessLock crossProcessLock = CrossProcessLock.open(
                            app.context, "generatefid.lock");
                    try {
                        fid = installations.c.c();
                    } finally {
                        // open may return null, in which case the read runs under the in-process
                        // lock only.
                        if (crossProcessLock != null) {
                            crossProcessLock.release2();
                        }
                    }
                }
                InstallationEntry updatedFid;
                try {
                    // A registered entry only continues when forced or when it passes the check;
                    // any other entry is registered again.
                    if (!fid.isErrored()
                            && ((InstallationEntryValue) fid).status != InstallationStore.RegistrationStatus.UNREGISTERED) {

                        // For a registered entry, flag forces the refresh. Otherwise the boolean
                        // from installations.d.d decides, and false ends the task with nothing
                        // written or reported.
                        if (flag || installations.d.d(fid)) {
                            updatedFid = installations.d(fid);
                        } else {
                            return;
                        }
                    } else {

                        // Errored and UNREGISTERED entries take the installations.k path instead.
                        updatedFid = installations.k(fid);
                    }
                } catch (FirebaseInstallationsException exception) {
                    installations.l(exception);
                    return;
                }
                // The write takes the same pair of locks as the read, so other threads and
                // processes never interleave with it.
                synchronized (obj) {
                    AppInstance app = installations.a;
                    app.ensureActive();
                    final CrossProcessLock crossProcessLock = CrossProcessLock.open(
                            app.context, "generatefid.lock");
                    try {
                        installations.c.b(updatedFid);
                    } finally {
                        if (crossProcessLock != null) {
                            crossProcessLock.release2();
                        }
                    }
                }
                synchronized (installations) {

                    // Listeners are called only when the installation ID actually changed, for
                    // example when a new ID replaced the one that was read.
                    if (installations.k.size() != 0
                            && !TextUtils.equals(((InstallationEntryValue) fid).installationId,
                            ((InstallationEntryValue) updatedFid).installationId)) {
                        for (IdChangeListener listener : installations.k) {
                            listener.onIdChanged(((InstallationEntryValue) updatedFid).installationId);
                        }
                    }
                }
                // The registered ID is cached in installations.j under the instance lock, the same
                // lock used for the listener list.
                if (updatedFid.isRegistered()) {

                    String registeredFid = ((InstallationEntryValue) updatedFid).installationId;
                    synchronized (installations) {
                        installations.j = registeredFid;
                    }
                }
                // Exactly one outcome is reported, after the entry has been stored. An errored
                // entry reports BAD_CONFIG, an entry that isn't generated reports an IOException
                // asking for a retry, and any other entry is passed to installations.m.
                if (updatedFid.isErrored()) {
                    installations.l(
                            new FirebaseInstallationsException(FirebaseInstallationsException.a_2.BAD_CONFIG));
                } else if (updatedFid.isNotGenerated()) {
                    installations.l(new IOException("Installation ID could not be validated with the Firebase"
                            + " servers (maybe it was deleted). Firebase Installations"
                            + " will need to create a new Installation ID and auth token."
                            + " Please retry your last request."));
                } else {
                    installations.m(updatedFid);
                }
                break;
            default:
                // Reached for taskType 2 and for any other value besides 0 and 1.
                com.google.android.exoplayer2.audio.b_2.a_2 dispatcher = (com.google.android.exoplayer2.audio.b_2.a_2) target;
                boolean enabled = this.flag;
                com.google.android.exoplayer2.audio.b_2 audio = dispatcher.b;
                int sdkInt = MediaUtil.SDK_INT;
                audio.w(enabled);
        }
    }

    public InstallationTask(final com.google.android.exoplayer2.audio.b_2.a_2 target, final boolean flag) {
        this.taskType = 2;
        this.target = target;
        this.flag = flag;
    }

    public InstallationTask(final a_2 target, final boolean flag, final int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.flag = flag;
    }
}

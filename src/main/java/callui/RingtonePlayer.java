/*
 * Sets up a MediaPlayer for the incoming-call ring as soon as the object is constructed. prepare()
 * picks a device default sound and falls back to a sound bundled with the app. It leaves the
 * player either prepared for playback or null when setup fails, so callers must check player
 * before use.
 */
package callui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import dalvinex.anonymous.texting.R;

public class RingtonePlayer {
    public Context context;
    public MediaPlayer player;

    public RingtonePlayer(Context ctx) {
        this.context = ctx;
        prepare();
    }

    public final void prepare() {
        this.player = new MediaPlayer();
        // The ringtone usage makes playback follow the ringer volume.
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
        this.player.setAudioAttributes(attrBuilder.build());
        // Stays null whenever a lookup throws. Each assignment follows a call that returned, and a
        // later lookup runs only after the earlier ones gave null. The bundled sound is then used.
        Uri ringtoneUri = null;
        try {
            // Tries the default ringtone, then notification, then alarm sound, in that order.
            ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_RINGTONE);
            if (ringtoneUri == null) {
                ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_NOTIFICATION);
                if (ringtoneUri == null) {
                    ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_ALARM);
                }
            }
        } catch (Throwable th) {
            androidx.appcompat.widget.ErrorReporter.report("Error while getting ringtone.", th);
        }
        try {
            if (ringtoneUri != null) {
                this.player.setDataSource(this.context, ringtoneUri);
            } else {
                // The descriptor is closed when this block ends, after the player has taken its
                // data source from it.
                try (android.content.res.AssetFileDescriptor afd = this.context.getResources().openRawResourceFd(R.raw.incoming)) {
                    this.player.setDataSource(afd);
                }
            }
            // The synchronous prepare blocks the calling thread until the source is ready.
            this.player.prepare();
        } catch (Throwable th2) {
            // Only a fixed message is reported here. The actual cause goes to the stack trace
            // output.
            androidx.appcompat.widget.ErrorReporter.report(new RuntimeException("Error while init ringtone player"));
            th2.printStackTrace();
            // An unprepared player can't start, so none is kept.
            this.player.release();
            this.player = null;
        }
    }
}

// Stand-in for the com.af.audio player library, which is not served: the state of the one
// playback that AudioPlayManager runs (its player, file and listener); release() stops and frees
// the player and forgets the rest.
package m;

import android.media.MediaPlayer;
import android.net.Uri;

import com.af.audio.IAudioPlayListener;

public class PlaybackHolder {
    public static final PlaybackHolder INSTANCE = new PlaybackHolder();

    public MediaPlayer mediaPlayer;
    public Uri uri;
    public IAudioPlayListener listener;

    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Never started.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        uri = null;
        listener = null;
    }
}

// Stand-in for the com.af.audio player library, which is not served: what a playback reports.
package com.af.audio;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri playUri);

    void onStop(Uri playUri);

    void onComplete(Uri playUri);
}

package androidx.constraintlayout.core.motion;

import com.weltario.kalinba.lib.model.KeyItem;

import java.util.List;

/**
 * The app's key-list helper under the name DemoActivity imports: d adds one key (tip, jianpu
 * number, octave dots) to a keyboard layout, as the other screens do with keys.add(new KeyItem(...)).
 */
public class a_2 {

    public static void d(String tip, int pitch, int status, List<KeyItem> keys) {
        keys.add(new KeyItem(tip, pitch, status));
    }
}

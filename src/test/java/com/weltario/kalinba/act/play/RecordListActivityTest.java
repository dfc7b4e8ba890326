/*
 * Robolectric tests of the recordings list, which shows the files of a record folder under the
 * app's files directory. Each test clears the AudioRecordUtils singleton, writes files into that
 * folder and then builds the activity, which reads them. tapMenu takes the swipe menu's click
 * listener by reflection and calls it with a bridge for a menu position, so rename and delete run
 * without any swiping. The second test calls playOrPause directly to cover a row whose file has
 * disappeared.
 */
package com.weltario.kalinba.act.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.AudioRecordUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    /** Taps the swipe menu's item (0 edit, 1 delete, 2 share) of the first row. */
    private static void tapMenu(SwipeRecyclerView list, int menuPosition) throws Exception {
        // The listener the activity set on the list is read from the library's private field.
        OnItemMenuClickListener listener = ReflectionHelpers.getField(list, "mOnItemMenuClickListener");
        Class<?> controllerType = Class.forName("com.yanzhenjie.recyclerview.Controller");
        // Controller is not public, so a dynamic proxy implements it, answering false to boolean
        // methods and null to all others, which is enough to build the bridge.
        Object controller = Proxy.newProxyInstance(controllerType.getClassLoader(), new Class<?>[]{controllerType},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        // The bridge is built by reflection from the proxy, -1 and the menu position; the row
        // passed to onItemClick is always 0, the first row.
        SwipeMenuBridge bridge = ReflectionHelpers.callConstructor(SwipeMenuBridge.class,
                ClassParameter.from(controllerType, controller), ClassParameter.from(int.class, -1),
                ClassParameter.from(int.class, menuPosition));
        listener.onItemClick(bridge, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each test's recordings folder lies in its own application's files. */
    @Before
    public void recordIntoThisTestsFiles() {
        // Without clearing, the instance left by an earlier test would keep that test's
        // application and folder.
        ReflectionHelpers.setStaticField(AudioRecordUtils.class, "instance", null);
    }

    @Test
    public void aSavedRecordingIsListedRenamedAndDeleted() throws Exception {
        // Creates the singleton for this test's application before the folder is filled and the
        // activity uses it.
        AudioRecordUtils.getInstance(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record");
        dir.mkdirs();
        File saved = new File(dir, "20261225_101010.mp3");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(new byte[2048]);
        }

        RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        SwipeRecyclerView list = activity.findViewById(R.id.act_record_list_rv_record);
        // Only the one file exists when the activity reads the folder.
        assertEquals(1, list.getAdapter().getItemCount());

        // a name that another recording has is refused and both files stay
        File other = new File(dir, "other.mp3");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write(new byte[10]);
        }
        // other.mp3 is written after the list was read, so the rename clashes with a file the list
        // does not show.
        tapMenu(list, 0);
        Dialog taken = ShadowDialog.getLatestDialog();
        ((EditText) taken.findViewById(R.id.dialog_file_name_et)).setText("other");
        taken.findViewById(R.id.dialog_file_name_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.exists());
        // other.mp3 keeps its 10 bytes, so the 2048-byte recording did not overwrite it.
        assertEquals(10, other.length());
        other.delete();

        // With the clash removed, the same rename succeeds and the file keeps its .mp3 ending.
        tapMenu(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_file_name_et)).setText("kalimba");
        dialog.findViewById(R.id.dialog_file_name_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File renamed = new File(dir, "kalimba.mp3");
        assertFalse(saved.exists());
        assertTrue(renamed.exists());

        // Delete must remove both the file and its row.
        tapMenu(list, 1);
        assertFalse(renamed.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingARowWhoseFileIsGoneWhileAnotherPlaysStopsPlaybackAndLaterTapsStillWork() throws Exception {
        AudioRecordUtils.getInstance(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record");
        dir.mkdirs();
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[2048]);
            }
        }
        RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        // The activity's private records list, read by reflection, holds the entries its rows
        // show.
        java.util.List<com.weltario.kalinba.bean.AudioRecord> records = ReflectionHelpers.getField(activity, "records");
        // Starts a, deletes b's file and taps b twice: the tap on the missing file stops a's
        // playback, and the later taps on b and a must still work, leaving a playing.
        activity.playOrPause(records.get(0), 0);
        new File(records.get(1).path).delete();
        activity.playOrPause(records.get(1), 1);
        activity.playOrPause(records.get(1), 1);
        activity.playOrPause(records.get(0), 0);
        assertTrue(records.get(0).isPlay);
    }
}

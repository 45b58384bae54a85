/*
 * Robolectric tests for UpdateManager's download and install flow against the local server started
 * by StandIn. The first downloads a served file and checks that an UpdateProgressDialog shows and
 * ends at 已完成 and 100%, that the bytes are saved as newVersion.apk in the app's external Downloads
 * directory, and that an install intent for that file starts before the activity finishes. The
 * second asks for a missing file and checks the retries through the number of dialogs shown and
 * the final failure toast.
 */
package com.tencent.activity.update;

import static com.wj.hongbao.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wj.hongbao.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void downloadShowsProgressThenOpensTheInstallerAndFinishes() throws Exception {
        String url = StandIn.start().url() + "/files/mission.png";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.get().fullUpdate(activity, url);
        UpdateProgressDialog dialog = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // waitFor runs the main looper until the activity is finishing or ten seconds pass.
        assertTrue(waitFor(activity::isFinishing));
        // Under the dialog's content frame, the first child holds the status text at index 0 and
        // the percentage at index 2.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("已完成", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("100%", ((TextView) root.getChildAt(2)).getText().toString());
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "newVersion.apk");
        // Any file serves as the payload, because the test compares bytes, not package contents.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/mission.png").toPath()), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failingDownloadIsRetriedFiveTimesThenToastsAndFinishes() throws Exception {
        String url = StandIn.start().url() + "/files/missing.apk";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.get().webfullUpdate(activity, url);
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // Six dialogs: one for the first attempt and one for each of the five retries.
        assertEquals(6, ShadowDialog.getShownDialogs().size());
    }
}

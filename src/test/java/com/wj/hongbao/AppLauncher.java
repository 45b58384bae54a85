/*
 * Flow of AppLauncher: it waits until the list has an adapter or the no-data text shows, reads the
 * title from the title bar's second child, then prints each mission row by asking the adapter for
 * fresh views. It then scrolls to the footer, waits until the row count or footer text changes,
 * and prints again. The whole window's decor view is drawn into a bitmap and saved as PNG.
 */
package com.wj.hongbao;

import static com.wj.hongbao.StandIn.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wj.hongbao.module.WelfareTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: opens the welfare type screen (-Dwelfare.type, -Dwelfare.title)
 * against the API stand-in, prints what it shows, scrolls to the bottom, prints the rows again and
 * writes a screenshot to target/welfare.png. Run it with mvn -q test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandIn.start();
        Intent intent = new Intent()
                .putExtra("welfareType", System.getProperty("welfare.type", "1"))
                .putExtra("welfareTitle", System.getProperty("welfare.title", "每日福利"));
        WelfareTypeActivity activity = Robolectric.buildActivity(WelfareTypeActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_attention_list);
        TextView noData = activity.findViewById(R.id.tv_data_null);
        // The result of the wait is not checked, so printing goes ahead even after ten seconds
        // without data.
        waitFor(() -> list.getAdapter() != null || noData.isShown());
        ViewGroup title = activity.findViewById(R.id.title);
        // Child 1 of the title bar is the title text; child 0 is the left button.
        System.out.println("标题栏: " + ((TextView) title.getChildAt(1)).getText());
        print(list, noData);
        if (list.getAdapter() != null) {
            int rows = list.getAdapter().getCount();
            // The footer text is saved before scrolling so that a change shows another load ran,
            // even on the last page where no rows are added.
            String footer = text(list, R.id.tv_loading).toString();
            // The adapter count includes the footer, so rows - 1 is the footer's position at the
            // very bottom.
            list.smoothScrollToPosition(rows - 1);
            waitFor(() -> list.getAdapter().getCount() != rows || !footer.equals(text(list, R.id.tv_loading).toString()));
            print(list, noData);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw put real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/welfare.png")) {
            // Quality 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: target/welfare.png");
    }

    private static void print(ListView list, TextView noData) {
        // When the no-data text shows, only that text is printed and the adapter is not read.
        if (noData.isShown()) {
            System.out.println(noData.getText());
            return;
        }
        // Footer views come last in the adapter, so subtracting them leaves the mission rows: 5
        // missions and one footer give count 6 and print rows 1 to 5.
        int rows = list.getAdapter().getCount() - list.getFooterViewsCount();
        for (int i = 0; i < rows; i++) {
            // A null convertView makes the adapter build a new row, so the output does not depend
            // on which rows are on screen.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(String.format("%d. %s | %s | %s | %s", i + 1,
                    text(row, R.id.welfare_model_title), text(row, R.id.welfare_model_desc),
                    text(row, R.id.welfare_model_merchantName), text(row, R.id.welfare_model_participantsNum)));
        }
        System.out.println("页脚: " + text(list, R.id.tv_loading));
    }

    /**
     * Throws if the id is missing under parent or is not a TextView.
     */
    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }
}

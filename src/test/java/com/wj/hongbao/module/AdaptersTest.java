/*
 * Robolectric tests for the two list adapters, using a bare ListView placed in an empty activity.
 * They build MissionInfo and NavigationInfoBean values by hand, ask each adapter for row views and
 * check the bound texts, including that a row passed back as convertView is reused and fully
 * refilled with the new item.
 */
package com.wj.hongbao.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wj.hongbao.R;
import com.wj.hongbao.network.bean.MissionInfo;
import com.wj.hongbao.network.bean.NavigationInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private ListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        activity.setContentView(list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only the four fields that rows display are set; missionId stays 0 and the icons and URL stay
     * null.
     */
    private static MissionInfo mission(String title, String desc, String merchant, String participants) {
        MissionInfo mission = new MissionInfo();
        mission.setMissionTitle(title);
        mission.setMissionDesc(desc);
        mission.setMerchantName(merchant);
        mission.setParticipantsNum(participants);
        return mission;
    }

    @Test
    public void welfareAdapterBindsEachMissionAndRebindsRecycledRows() {
        WelfareAdapter adapter = new WelfareAdapter(list.getContext(),
                List.of(mission("签到", "每日签到", "福利社", "10人参与"), mission("答题", "每日答题", "好店铺", "20人参与")));
        list.setAdapter(adapter);
        // A null convertView makes the adapter build a new row.
        View row = adapter.getView(0, null, list);
        assertEquals("签到", text(row, R.id.welfare_model_title));
        assertEquals("10人参与", text(row, R.id.welfare_model_participantsNum));
        // Reusing row 0's view for position 1 must return the same object with every field
        // rebound, so no text from the first mission remains.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("答题", text(row, R.id.welfare_model_title));
        assertEquals("每日答题", text(row, R.id.welfare_model_desc));
        assertEquals("好店铺", text(row, R.id.welfare_model_merchantName));
        assertEquals("20人参与", text(row, R.id.welfare_model_participantsNum));
    }

    @Test
    public void navigationAdapterShowsEachEntrysName() {
        NavigationInfoBean first = new NavigationInfoBean();
        first.setNavigationName("签到");
        NavigationInfoBean second = new NavigationInfoBean();
        second.setNavigationName("邀请");
        WelfareNavigationAdapter adapter = new WelfareNavigationAdapter(list.getContext(), List.of(first, second));
        list.setAdapter(adapter);
        assertEquals("邀请", text(adapter.getView(1, null, list), R.id.welfare_navigation_name));
        // The view built for position 1 is recycled for position 0, so the name must change from
        // 邀请 back to 签到.
        assertEquals("签到", text(adapter.getView(0, adapter.getView(1, null, list), list), R.id.welfare_navigation_name));
    }
}

/*
 * Turns a list of MissionInfo into welfare_model rows for a list widget, one row per entry.
 * WelfareTypeActivity builds one over its list for each first page and notifies it when later
 * pages are appended. getView inflates a row only when no recycled view is offered, and caches the
 * row's six child views in a viewHolder stored as its tag. On every call it rebinds those views to
 * the entry at that position: text set directly, mission and merchant icons loaded by Glide.
 */
package com.wj.hongbao.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wj.hongbao.R;
import com.wj.hongbao.network.bean.MissionInfo;

import java.util.List;

public class WelfareTypeAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy, so appended missions appear after notifyDataSetChanged
     * without a new adapter.
     */
    private List<MissionInfo> missionInfoList;
    private Context context;

    public WelfareTypeAdapter(Context context, List<MissionInfo> missionInfoList) {
        this.missionInfoList = missionInfoList;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, so it grows as soon as the activity appends
        // a page.
        return missionInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return missionInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a mission across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup vg) {
        viewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root element's layout attributes in the XML are
            // ignored.
            convertView = mLayoutInflater.inflate(R.layout.welfare_model, null);
            holder = new viewHolder();
            holder.welfareModelIcon = (ImageView) convertView
                    .findViewById(R.id.welfare_model_icon);
            holder.welfareModelTitle = (TextView) convertView
                    .findViewById(R.id.welfare_model_title);
            holder.welfareModelDesc = (TextView) convertView
                    .findViewById(R.id.welfare_model_desc);
            holder.welfareModelMerchantIcon = (ImageView) convertView
                    .findViewById(R.id.welfare_model_merchantIcon);
            holder.welfareModelMerchantName = (TextView) convertView
                    .findViewById(R.id.welfare_model_merchantName);
            holder.welfareModelParticipantsNum = (TextView) convertView
                    .findViewById(R.id.welfare_model_participantsNum);
            convertView.setTag(holder);
        } else {
            // Every row this adapter inflates is tagged with its holder, so a recycled view always
            // yields one here.
            holder = (viewHolder) convertView.getTag();
        }

        // Glide cancels the earlier request on a reused ImageView, so an icon for the previous
        // position cannot overwrite this one.
        Glide.with(context).load(missionInfoList.get(position).getMissionIcon()).into(holder.welfareModelIcon);
        holder.welfareModelTitle.setText(missionInfoList.get(position).getMissionTitle());
        holder.welfareModelDesc.setText(missionInfoList.get(position).getMissionDesc());
        Glide.with(context).load(missionInfoList.get(position).getMerchantIcon()).into(holder.welfareModelMerchantIcon);
        holder.welfareModelMerchantName.setText(missionInfoList.get(position).getMerchantName());
        holder.welfareModelParticipantsNum.setText(missionInfoList.get(position).getParticipantsNum());
        return convertView;
    }

    private LayoutInflater mLayoutInflater;

    class viewHolder {
        private ImageView welfareModelIcon;
        private TextView welfareModelTitle;
        private TextView welfareModelDesc;
        private ImageView welfareModelMerchantIcon;
        private TextView welfareModelMerchantName;
        private TextView welfareModelParticipantsNum;
    }

}

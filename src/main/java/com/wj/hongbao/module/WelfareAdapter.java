/*
 * Binds a list of MissionInfo entries to a list widget, one welfare_model row per entry. getView
 * inflates a row only when no recycled view is offered. It looks up the row's six child views
 * once, keeps them in a viewHolder stored as the row's tag, and on every call refills them from
 * the entry at that position: four text fields set directly, the mission and merchant icons loaded
 * through Glide.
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

public class WelfareAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so entries the caller adds to its list are shown once the
	 * adapter is told the data changed.
	 */
	private List<MissionInfo> missionInfoList;
	private Context context;

	public WelfareAdapter(Context context,List<MissionInfo> missionInfoList) {
		this.missionInfoList = missionInfoList;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		return missionInfoList.size();
	}

	public Object getItem(int position) {
		return missionInfoList.get(position);
	}

	/**
	 * The id is just the position, so it names a slot and not a mission; after the list changes,
	 * the same id can refer to another entry.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup vg) {
		final viewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root element's layout attributes from the XML are
			// not applied against the list.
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
			// A recycled row always carries a viewHolder, because every row this adapter creates
			// is tagged when it is inflated.
			holder = (viewHolder) convertView.getTag();
		}

		// Glide replaces any earlier request on a recycled ImageView, so an icon still loading for
		// the old position does not land in this row.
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

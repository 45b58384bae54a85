package com.wj.hongbao.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wj.hongbao.R;
import com.wj.hongbao.network.bean.NavigationInfoBean;

import java.util.List;

public class WelfareNavigationAdapter extends BaseAdapter {
	/**
	 * Held by reference, so the count and the rows follow whatever the caller's list holds when
	 * the widget next asks.
	 */
	private List<NavigationInfoBean> navigationInfoBeanList;
	private Context context;

	public WelfareNavigationAdapter(Context context,List<NavigationInfoBean> navigationInfoBeanList) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.navigationInfoBeanList = navigationInfoBeanList;
	}

	public int getCount() {
		return navigationInfoBeanList.size();
	}

	public Object getItem(int position) {
		return navigationInfoBeanList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup vg) {
		final viewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.welfare_navigation_list, null);
			holder = new viewHolder();
			holder.welfareNavigationImg = (RoundedImageView) convertView
					.findViewById(R.id.welfare_navigation_img);
			holder.welfareNavigationName = (TextView) convertView
					.findViewById(R.id.welfare_navigation_name);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		// Glide is tied to the context given to the constructor, and this load replaces any
		// request still pending on a recycled row's image.
		Glide.with(context).load(navigationInfoBeanList.get(position).getNavigationImg()).into(holder.welfareNavigationImg);
		holder.welfareNavigationName.setText(navigationInfoBeanList.get(position).getNavigationName());
		return convertView;
	}

	private LayoutInflater mLayoutInflater;

	class viewHolder {
		private RoundedImageView welfareNavigationImg;
		private TextView welfareNavigationName;
	}

}

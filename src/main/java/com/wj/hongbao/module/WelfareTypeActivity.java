/*
 * Shows the missions of one welfare type in a pull-to-refresh list that fetches further pages when
 * scrolled to its end. getMoreData runs on every resume and on each pull; it requests id 0, clears
 * the list and sets a new WelfareTypeAdapter. getMoreMoreData runs when scrolling stops at the
 * bottom; it requests the page after welfareId and appends to the same list. Both loads share
 * welfareId, loadingMore and the footer text. Tapping a row opens its mission URL in
 * WebViewActivity.
 */
package com.wj.hongbao.module;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wj.hongbao.Base.BaseActivity;
import com.wj.hongbao.R;
import com.wj.hongbao.network.IOpenApiDataServiceCallback;
import com.wj.hongbao.network.bean.MissionInfo;
import com.wj.hongbao.network.response_wrapper.WelfareMoreInfoResponse;
import com.wj.hongbao.network.service.WelfareMoreInfoService;
import com.wj.hongbao.widget.PtrHTFrameLayout;
import com.wj.hongbao.widget.TitleBarView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class WelfareTypeActivity extends BaseActivity {
	private TitleBarView title;
	private ListView lvAttentionList;
	private TextView tvDataNull;
	private WelfareTypeAdapter welfarePageAdapter;
	private List<MissionInfo> welfarePageList = new ArrayList<MissionInfo>();
	private View footer;
	/**
	 * Latest values from onScroll, read by onScrollStateChanged to tell whether the end of the
	 * list is on screen.
	 */
	private int firstVisibleItemR, visibleItemCountR, totalItemCountR;
	/**
	 * True while a next-page request is in flight, so further idle scrolls at the bottom send no
	 * duplicate request; cleared on both success and error.
	 */
	private boolean loadingMore;

	private int welfareType = 0;
	/**
	 * Id of the last mission received, sent as the cursor for the next page; 0 means the first
	 * page.
	 */
	private long welfareId = 0;
	private String welfareTitle;

	@Override
	protected void findViewById() {
		title = (TitleBarView) findViewById(R.id.title);
		lvAttentionList = (ListView) findViewById(R.id.lv_attention_list);
		tvDataNull = (TextView) findViewById(R.id.tv_data_null);
	}

	@Override
	protected void initView() {
		// The extra must hold a decimal integer string; if it is missing or not numeric, parseInt
		// throws and the activity fails to start.
		welfareType = Integer.parseInt(getIntent().getStringExtra("welfareType"));
		welfareTitle = getIntent().getStringExtra("welfareTitle");

		title.setCommonTitle(View.VISIBLE, View.GONE);
		title.setTitleTextStr(welfareTitle);

		title.setBtnLeft(R.mipmap.back, R.string.whitespace);
		title.setBtnLeftOnclickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WelfareTypeActivity.this.finish();
			}
		});

		footer = View.inflate(this, R.layout.footer_view, null);
		// The footer is not selectable, so taps on the loading row never reach the item listener
		// below.
		lvAttentionList.addFooterView(footer, null, false);

		lvAttentionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent();
				intent.setClass(WelfareTypeActivity.this, WebViewActivity.class);
				intent.putExtra("url", welfarePageList.get(i).getMissionUrl());
				startActivity(intent);
			}
		});


		initPtrFrame();

		lvAttentionList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					//滑动到底部时加载更多数据
					if (firstVisibleItemR + visibleItemCountR >= totalItemCountR && !loadingMore) {
						// Example: with 10 rows above the top, 8 visible and 18 in total counting
						// the footer, 10 + 8 >= 18, so the next page is requested; removing the
						// footer before adding it leaves exactly one copy at the end.
						getMoreMoreData();
						if (lvAttentionList.getFooterViewsCount() > 0) {
							lvAttentionList.removeFooterView(footer);
						}
						lvAttentionList.addFooterView(footer, null, false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				WelfareTypeActivity.this.firstVisibleItemR = firstVisibleItem;
				WelfareTypeActivity.this.visibleItemCountR = visibleItemCount;
				WelfareTypeActivity.this.totalItemCountR = totalItemCount;

				if (footer != null) {
					// When every row fits on screen there is nothing more to scroll to, so the
					// loading row is hidden.
					if (visibleItemCount == totalItemCount) {
						footer.setVisibility(View.GONE);
					} else {
						footer.setVisibility(View.VISIBLE);
					}

				}
			}
		});
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_attention_list;
	}

	private void getMoreData() {
		// Reset before the request so that the callback treats the reply as a first page and
		// clears the old rows.
		welfareId = 0;
		WelfareMoreInfoService service = new WelfareMoreInfoService(this);
		service.setCallback(new IOpenApiDataServiceCallback<WelfareMoreInfoResponse>() {
			@Override
			public void onGetData(final WelfareMoreInfoResponse data) {
				if (welfareId == 0) {
					welfarePageList.clear();
					setFooterStatus(false);
				}
				// An empty first page hides the list and shows the no-data text instead; a non-empty
				// one shows the list again.
				if (data.data.welfareList == null || data.data.welfareList.size() <= 0) {
					setFooterStatus(true);
					mPtrFrame.setVisibility(View.GONE);
					tvDataNull.setVisibility(View.VISIBLE);
				} else {
					mPtrFrame.setVisibility(View.VISIBLE);
					tvDataNull.setVisibility(View.GONE);
					welfarePageList.addAll(data.data.welfareList);
					// A new adapter over the same list is set on each first-page load; refreshUI
					// notifies whichever one is current.
					welfarePageAdapter = new WelfareTypeAdapter(WelfareTypeActivity.this, welfarePageList);
					lvAttentionList.setAdapter(welfarePageAdapter);
					welfareId = welfarePageList.get(welfarePageList.size() - 1).getMissionId();
				}
				// Runs on both success and error, so the refresh header always closes.
				mPtrFrame.refreshComplete();
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				if (!TextUtils.isEmpty(errorMsg)) {
					Toast.makeText(WelfareTypeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
				mPtrFrame.refreshComplete();
			}
		});
		service.post("type=" + welfareType + "&id=0", false);
	}

	private void getMoreMoreData() {
		loadingMore = true;
		WelfareMoreInfoService service = new WelfareMoreInfoService(this);
		service.setCallback(new IOpenApiDataServiceCallback<WelfareMoreInfoResponse>() {
			@Override
			public void onGetData(final WelfareMoreInfoResponse data) {
				loadingMore = false;
				if (welfareId == 0) {
					setFooterStatus(false);
				}
				if (data.data.welfareList != null && data.data.welfareList.size() > 0) {
					welfarePageList.addAll(data.data.welfareList);
					welfareId = welfarePageList.get(welfarePageList.size() - 1).getMissionId();
				} else {
					// An empty page switches the footer to its no-more text, and welfareId keeps
					// its value, so a later scroll asks for the same page again.
					setFooterStatus(true);
				}
				// The notification is posted to the main thread, because a list adapter's data
				// change must be signalled there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshUI();
					}
				});
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				if (!TextUtils.isEmpty(errorMsg)) {
					Toast.makeText(WelfareTypeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
				loadingMore = false;
			}
		});
		// Example: if the type is 3 and the last mission has id 57, the body is type=3&id=57.
		service.post("type=" + welfareType + "&id=" + welfareId, false);
	}

	private PtrHTFrameLayout mPtrFrame;

	private void initPtrFrame() {
		mPtrFrame = (PtrHTFrameLayout) findViewById(R.id.refresh_view_frame_task);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout p, View v, View view1) {
				return PtrDefaultHandler.checkContentCanBePulledDown(p, v, view1);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getMoreData();
			}
		});
		// With pull-to-refresh off, a refresh starts on release once the pull passes 1.2 times the
		// header height.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume resets the list to its first page, including on return from
		// the mission web page.
		getMoreData();
	}

	private void setFooterStatus(boolean finished) {
		TextView tvNoMore = (TextView) footer.findViewById(R.id.tv_loading);
		ProgressBar bar = (ProgressBar) footer.findViewById(R.id.progress_loading);
		if (finished) {
			tvNoMore.setText("没有更多了");
			bar.setVisibility(View.GONE);
		} else {
			tvNoMore.setText("正在加载……");
			bar.setVisibility(View.VISIBLE);
		}
	}


	private void refreshUI() {
		// welfarePageAdapter is set only after getMoreData has received a non-empty first page.
		welfarePageAdapter.notifyDataSetChanged();
	}

}

/*
 * Shows each SaveOwnerOrderParams as a row built from the item_goods_my_push layout. The row lists
 * start and destination places, the poster's avatar and name, the car-use and creation times, five
 * goods and vehicle fields, and a remark. onCreateViewHolder inflates and caches the views, and
 * onBindViewHolder passes each non-null entry to ViewHolder.refresh. The delete and edit buttons
 * only report the row to the GoodsMyPushActionListener given to the constructor; the adapter never
 * changes its own list in response. Any removal and refresh has to be done by the listener's
 * implementer.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.SaveOwnerOrderParams;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class GoodsMyPush1Adapter<T> extends RecyclerBaseAdapter<SaveOwnerOrderParams> {

	private BaseActivity activity;
	/**
	 * Supplied by the constructor and called from every row's delete and edit buttons, with no
	 * null check before the call.
	 */
	GoodsMyPushActionListener listener;

	CollectModel collectModel;

	public GoodsMyPush1Adapter(BaseActivity activity, ArrayList<SaveOwnerOrderParams> collect,
			GoodsMyPushActionListener listener) {
		this.activity = activity;
		this.listener = listener;
		setDataList(collect);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.item_goods_my_push, parent, false);

		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		final SaveOwnerOrderParams item = mDataList.get(position);
		// Skipping null entries matters here because refresh dereferences items without checking
		// it.
		if (item != null) {
			((ViewHolder) holder).refresh(item, position);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView tvGoodsMypushHead;

		private TextView tvGoodsMypushStaring;
		private TextView tvGoodsMypushEnding;
		private TextView tvGoodsMypushEndingCtity;
		private TextView tvCreateTime;
		private TextView tvCarTime;
		private TextView tvGoodsMypushName;
		private TextView tvGoodsMypushStaringTime;
		private TextView tvinfo1;
		private TextView tvinfo2;
		private TextView tvinfo3;
		private TextView tvinfo4;
		private TextView tvinfo5;
		private TextView tvGoodsMypushInfo2;
		private TextView tvRemark;
		private Button btnGoodsMypushDelete;
		private Button btnGoodsMypushEdit;

		public View rootView;

		public ViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;

			tvGoodsMypushStaring = (TextView) itemView.findViewById(R.id.tv_goods_mypush_staring);
			tvGoodsMypushEnding = (TextView) itemView.findViewById(R.id.tv_goods_mypush_ending);
			tvGoodsMypushEndingCtity = (TextView) itemView.findViewById(R.id.tv_goods_mypush_ending_ctity);

			tvCreateTime = (TextView) itemView.findViewById(R.id.tv_goods_mypush_time);

			// Bound to the tv_goods_mypush_staring_time view; refresh writes the car-use time
			// through this field.
			tvCarTime = (TextView) itemView.findViewById(R.id.tv_goods_mypush_staring_time);

			tvGoodsMypushHead = (SimpleDraweeView) itemView.findViewById(R.id.tv_goods_mypush_head);
			tvGoodsMypushName = (TextView) itemView.findViewById(R.id.tv_goods_mypush_name);

			// Uses the same id as tvCarTime, so both fields reference one TextView; refresh writes
			// only through tvCarTime.
			tvGoodsMypushStaringTime = (TextView) itemView.findViewById(R.id.tv_goods_mypush_staring_time);
			tvinfo1 = (TextView) itemView.findViewById(R.id.tv_goods_mypush_info1);
			tvinfo2 = (TextView) itemView.findViewById(R.id.tv_goods_mypush_info2);
			tvinfo3 = (TextView) itemView.findViewById(R.id.tv_goods_mypush_info3);
			tvinfo4 = (TextView) itemView.findViewById(R.id.tv_goods_mypush_info4);
			tvinfo5 = (TextView) itemView.findViewById(R.id.tv_goods_mypush_info5);
			tvRemark = (TextView) itemView.findViewById(R.id.tv_goods_mypush_remark);
			btnGoodsMypushDelete = (Button) itemView.findViewById(R.id.btn_goods_mypush_delete);
			btnGoodsMypushEdit = (Button) itemView.findViewById(R.id.btn_goods_mypush_edit);

		}

		/**
		 * Requires a non-null items. Every text view is set on each call, with empty-string
		 * fallbacks, so no recycled row keeps stale text from earlier data.
		 */
		public void refresh(final SaveOwnerOrderParams items, final int position) {

			// 设置出发地
			String str = "";
			// The departure place falls back from area to city to province, and the province is
			// used even if it is empty.
			if (ValidateHelper.isNotEmptyString(items.getPlaceOfDepartureArea())) {
				str = items.getPlaceOfDepartureArea();
			} else if (ValidateHelper.isNotEmptyString(items.getPlaceOfDepartureCity())) {
				str = items.getPlaceOfDepartureCity();
			} else {
				str = items.getPlaceOfDepartureProvince();
			}
			tvGoodsMypushStaring.setText(str);
			// Visibility is reset on each bind, because the destination branches below may hide
			// this label on a recycled row.
			tvGoodsMypushEndingCtity.setVisibility(View.VISIBLE);

			// 设置目的地

			if (ValidateHelper.isNotEmptyString(items.getDestinationArea())) {
				str = items.getDestinationArea();
				if (ValidateHelper.isNotEmptyString(items.getDestinationCity())) {
					tvGoodsMypushEndingCtity.setText("(" + items.getDestinationCity() + ")");

				} else {
					tvGoodsMypushEndingCtity.setText("");
				}
			} else if (ValidateHelper.isNotEmptyString(items.getDestinationCity())) {
				str = items.getDestinationCity();

				tvGoodsMypushEndingCtity.setVisibility(View.INVISIBLE);
			} else {
				str = items.getDestinationProvince();
				tvGoodsMypushEndingCtity.setVisibility(View.INVISIBLE);
			}
			tvGoodsMypushEnding.setText(str);

			String headImageUrl = items.getUserheedImageUrl();
			if (ValidateHelper.isNotEmptyString(headImageUrl)) {
				// The avatar URL is the UserCtl.getUrlPath prefix plus the relative path plus
				// "@!header". Without a path, the default head drawable is used.
				activity.loadImage(tvGoodsMypushHead,UserCtl.getUrlPath()+ headImageUrl+"@!header", true);
			} else {
				tvGoodsMypushHead.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
			}
			String userName = "";
			if (ValidateHelper.isNotEmptyString(items.getUserName()))
				userName = items.getUserName();
			tvGoodsMypushName.setText(userName);

			String carTime = "";
			if (ValidateHelper.isNotEmptyString(items.getCarTime()))
				carTime = "用车时间" +items.getCarTime()+"前";
			tvCarTime.setText(carTime);
			String createTime = "";
			if (ValidateHelper.isNotEmptyString(items.getCreateTime()))
				createTime =YocavaHelper.stringToDate( items.getCreateTime());
			tvCreateTime.setText(createTime);

			String goodsName = "";
			if (ValidateHelper.isNotEmptyString(items.getGoodsName()))
				goodsName = items.getGoodsName();
			tvinfo1.setText(goodsName);
			String goodsWeightName = "";
			if (ValidateHelper.isNotEmptyString(items.getGoodsWeightName()))
				goodsWeightName = items.getGoodsWeightName();
			tvinfo2.setText(goodsWeightName);
			String carloadingMode = "";
			if (ValidateHelper.isNotEmptyString(items.getCarloadingMode()))
				carloadingMode = items.getCarloadingMode();
			tvinfo3.setText(carloadingMode);

			String carType = "";
			if (ValidateHelper.isNotEmptyString(items.getCarTypeName()))
				carType = items.getCarTypeName();
			tvinfo4.setText(carType);

			String carHeight = "";
			if (ValidateHelper.isNotEmptyString(items.getCarHeight()))
				carHeight = items.getCarHeight();
			// The height is shown as stored, with no unit appended.
			tvinfo5.setText(carHeight);

			String remark = "";
			if (ValidateHelper.isNotEmptyString(items.getRemark()))
				remark = items.getRemark();

			tvRemark.setText(remark);

			// Listeners are replaced on every bind, so each one carries the position and items
			// from this row's latest bind.
			btnGoodsMypushDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					listener.onDelete(position);
				}
			});
			btnGoodsMypushEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener gets the same params object held in the list, not a copy made
					// here.
					listener.onEditInfo(position, items);
				}
			});

		}

	}

	/**
	 * Implemented by the screen hosting the list. onDelete gets only the adapter position, while
	 * onEditInfo also gets that row's SaveOwnerOrderParams.
	 */
	public interface GoodsMyPushActionListener {
		public void onDelete(int position);

		public void onEditInfo(int position, SaveOwnerOrderParams mDataList);
	}
}

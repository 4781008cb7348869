/*
 * Bottom sheet that lists items and reports a tapped item through a callback. show records the
 * title, tag and callbacks before handing off to DialogFragment.show; the system later calls
 * onCreateDialog, which builds a full-width, bottom-aligned window and lets initView bind the
 * title and adapter, so those fields must already be set. The adapter draws each row as a centered
 * TextView whose text depends on the tag. A sheet recreated from saved state closes itself, since
 * nothing restores the fields set by show.
 */
package com.widget.miaotu.ui.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.UrgencyLeveMdel;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends DialogFragment {
	private Dialog dialog;
	private ListView list;
	private TextView tv_title;
	private ImageButton ib_confirm, ib_cancel;
	private String str_title;
	/**
	 * Empty unless the list constructor is used; that list is kept as passed, so the adapter reads
	 * whatever it holds at draw time.
	 */
	private List<?> strList = new ArrayList<Object>();
	private ConfirmCallback onConfirm;
	private ItemClickCallback listItemClickListener;
	/**
	 * Chooses how getView turns an item into text and must be non-null, since a switch on a null
	 * String throws NullPointerException.
	 */
	private String tag;

	public ListDialog() {
	}

	public ListDialog(List<?> strList) {
		this.strList = strList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system: title, tag, list and callbacks come only from show(), so the
		// sheet is closed instead of shown empty.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The same style serves as the dialog theme here and as the window animation below.
		dialog = new Dialog(getContext(), R.style.MyBottomDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_bottom_list_layout);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Bottom gravity with full width and wrapped height makes the dialog sit as a sheet along
		// the bottom edge.
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setWindowAnimations(R.style.MyBottomDialogStyle);
		window.setAttributes(lp);

		initView();
		return dialog;
	}

	private void initView() {
		tv_title = (TextView) dialog.findViewById(R.id.title);
		tv_title.setText(str_title);
		ib_cancel = (ImageButton) dialog.findViewById(R.id.ib_cancel);
		ib_confirm = (ImageButton) dialog.findViewById(R.id.ib_confirm);
		list = (ListView) dialog.findViewById(R.id.list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// With no item callback, taps are ignored. The row position indexes
				// strList directly.
				if (listItemClickListener != null) {
					listItemClickListener.onItemSelected(strList.get(position));
				}
			}
		});

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Shortcut for callers that only need item taps; the confirm callback is left null.
	 */
	public void show(FragmentManager fragmentManager, String Tag, String title, ItemClickCallback callback) {
		show(fragmentManager, Tag, title, null, callback);
	}

	public void show(FragmentManager fragmentManager, String Tag, String title, ConfirmCallback callback1, ItemClickCallback callback2) {
		this.onConfirm = callback1;
		this.listItemClickListener = callback2;
		str_title = title;
		tag = Tag;
		// The fields must be assigned before this call, because onCreateDialog and initView read
		// them once the fragment is created.
		super.show(fragmentManager, Tag);
	}

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return strList.size();
		}

		@Override
		public Object getItem(int position) {
			return strList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call, ignoring any recycled view; the 180 height is
			// in pixels.
			convertView = new TextView(getContext());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 180);
			((TextView) convertView).setGravity(Gravity.CENTER);
			convertView.setLayoutParams(lp);
			// Only "jjcd" sets text, casting each item to UrgencyLeveMdel; any other tag leaves
			// rows blank.
			switch (tag) {
			case "jjcd":
				((TextView) convertView).setText(((UrgencyLeveMdel) strList.get(position)).getUrgency_level_name());
				break;
			}

			return convertView;
		}

	};

	public interface ConfirmCallback {

	}

	public interface ItemClickCallback {
		void onItemSelected(Object item);
	}

}

/*
 * Shows DataItem entries in a grid through a DataViewAdapter handed in by init, and forwards add,
 * addAll, clear and notifyDataSetChanged to that adapter. init must run before any of those calls
 * and before a sync click, because the adapter and the progress dialog are only set there and are
 * null until then. A sync click starts SyncDataListTask, which shows a non-cancelable spinner from
 * its constructor, then hides it and shows a toast in onPostExecute.
 */
package com.android.braberio.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.android.lesdo.view.DataItem;

import java.util.List;

/**
 * 用户列表
 */
@SuppressLint("NewApi")
public class DataGridView extends GridView {

	private Context context;

	private ProgressDialog progressDialog;

	private DataViewAdapter gridAdapter;

	private Button data_sync_button;

	private View data_sync_view;

	private OnClickListener onSyncButtonClickListener = new OnClickListener() {

		public void onClick(View v) {

			new SyncDataListTask().execute(new Void[] {});
		}
	};

	public void init(boolean isRefresh, DataViewAdapter adapter) {

		setHeaderView();
		setBottomView();
		gridAdapter = adapter;
		setAdapter(gridAdapter);
		// Built from the context kept by the constructor; setCancelable(false) keeps the spinner
		// up until onPostExecute dismisses it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	public DataGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DataGridView(Context context) {
		super(context);
		this.context = context;
	}

	public void add(DataItem dataItem) {
		gridAdapter.add(dataItem);
	}

	public void addAll(List<DataItem> list) {
		gridAdapter.addAll(list);
	}

	public void clear() {
		gridAdapter.clear();
	}

	public void setSyncButton(boolean sync) {

	}

	private void setHeaderView() {
	}

	private void setBottomView() {
	}

	/**
	 * 刷新列表
	 */
	private class SyncDataListTask extends AsyncTask<Void, Void, Object[]> {

		List mUnsyncList = null;
		boolean mSyncError = false;

		/**
		 * Runs on the thread that creates the task, so the dialog is already showing before
		 * execute hands work to the background.
		 */
		public SyncDataListTask() {
			progressDialog.setMessage("刷新中...");
			progressDialog.show();
		}

		protected Object[] doInBackground(Void... params) {

			Object[] result = new Object[1];
			result[0] = null;
			return result;
		}

		protected void onPostExecute(Object[] result) {
			progressDialog.dismiss();
			if (mSyncError) {
				Toast.makeText(context, "刷新出错", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "刷新成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void notifyDataSetChanged() {
		gridAdapter.notifyDataSetChanged();
	}
}

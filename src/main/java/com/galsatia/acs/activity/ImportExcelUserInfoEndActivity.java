/*
 * Shows the outcome of an Excel user import. The imported records arrive as the serializable
 * "data" extra and the failed rows arrive as the "errorData" int array. initView reads both extras
 * and prints the total, successful and failed counts, then showList builds the list from the same
 * two values, so initView must run first. Rows whose position appears in the error array are drawn
 * in #FF0000. The top-bar left button and the back key both close the screen with the same slide
 * animation.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.acs.bean.ExcelImportData;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImportExcelUserInfoEndActivity extends Activity {
	private Context mContext;
	/**
	 * Starts empty, but initView replaces it with the list taken from the intent.
	 */
	private List<ExcelImportData> mExcelImportDatas = new ArrayList<ExcelImportData>();
	/**
	 * Rows that failed; convert compares each entry with holder.getPosition() to decide the row
	 * colors.
	 */
	private int[] mErrorData;
	private CommonAdapter<ExcelImportData> mAdapter;
	private ListView mListView;
	private TextView tvCount;
	private TopBar topBar;
	/**
	 * Formats only the expiration date shown in each row, as year-month-day.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_import_excel_user_info_end);
		initView();
		showList(mExcelImportDatas);
	}

	private void initView() {
		mContext = this;
		Intent intent = getIntent();
		mExcelImportDatas = (List<ExcelImportData>) intent
				.getSerializableExtra("data");
		mErrorData = intent.getIntArrayExtra("errorData");
		tvCount = (TextView) findViewById(R.id.tv_import_userinfo_end_count);
		topBar = (TopBar) findViewById(R.id.import_userinfo_topBar_end);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				ImportExcelUserInfoEndActivity.this.finish();
				ImportExcelUserInfoEndActivity.this.overridePendingTransition(R.anim.activity_in_left,
						R.anim.activity_out_right);
			}
		});

		// Success is total minus failures. For example, 10 records and an errorData of length 3
		// gives "共 10 人，成功 7 人，失败 3 人". A duplicate entry in errorData would be counted twice.
		tvCount.setText("共	" + mExcelImportDatas.size() + "	人，" + "成功	"
				+ (mExcelImportDatas.size() - mErrorData.length) + "	人，" + "失败	"
				+ mErrorData.length + "	人");
	}

	private void showList(List<ExcelImportData> excelImportDatas) {
		// The adapter is created once; later calls only hand it a new list.
		if (mAdapter == null) {
			mListView = (ListView) findViewById(R.id.list_import_userinfo_end);
			mAdapter = new CommonAdapter<ExcelImportData>(mContext,
					excelImportDatas, R.layout.item_cardinfo_list) {

				@Override
				public void convert(ViewHolder holder, ExcelImportData t) {
					TextView tv = holder.getView(R.id.tv_item_card_catalog);
					tv.setVisibility(View.GONE);
					ImageView ivCardHolderPhoto = holder
							.getView(R.id.img_item_card_photo);
					ivCardHolderPhoto.setTag(holder.getPosition());

					int colorBig = Color.parseColor("#000444");
					int colorSmall = Color.parseColor("#898989");
					// A match switches both text colors, so the whole row of a failed record
					// stands out.
					if (checkError(holder.getPosition(), mErrorData)) {
						colorSmall = Color.parseColor("#FF0000");
						colorBig = Color.parseColor("#FF0000");
					}
					ivCardHolderPhoto.setImageResource(R.drawable.card_holder);
					holder.setText(R.id.tv_item_card_UserName, t.getUserName(),
							colorBig);
					holder.setText(R.id.tv_item_card_PersonNo, t.getPersonNo()
							.toString(), colorSmall);
					holder.setText(R.id.tv_item_card_cardId,
							t.getCardId() + "", colorSmall);
					holder.setText(R.id.tv_item_card_Department,
							t.getDepartmentName(), colorBig);
					holder.setText(R.id.tv_item_card_ExpirationTime,
							df.format(t.getExpirationTime()), colorSmall);
				}
			};
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.updateListView(excelImportDatas);
		}
	}

	/**
	 * Linear scan: true as soon as any entry equals position, and false for an empty array.
	 */
	private boolean checkError(int position, int[] mErrorData) {
		boolean error = false;
		for (int i = 0; i < mErrorData.length; i++) {
			if (mErrorData[i] == position) {
				error = true;
				break;
			}
		}
		return error;
	}
	
	
	/**
	 * Back closes the screen with the slide-back animation before normal key handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ImportExcelUserInfoEndActivity.this.finish();
			overridePendingTransition(R.anim.activity_in_left,
					R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}

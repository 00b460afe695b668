package com.galsatia.listview.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.index.ClearEditText;
import com.galsatia.index.SideBar;
import com.galsatia.listview.R;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.CharacterParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 描述：人员索引示例：按拼音首字母排序的名单，右侧字母索引，顶部搜索框
 */
public class UserInfoIndexActivity extends Activity {

	private static final String[] NAMES = { "张三", "李四", "王五", "赵六", "钱七", "孙八", "周九", "吴十", "郑一", "阿明", "白雪",
			"陈晨", "Tom", "Anna", "123", "欧阳", "黄河", "刘洋" };

	private final CharacterParser characterParser = CharacterParser.getInstance();
	private final List<Data> mDatas = new ArrayList<Data>();
	private CommonAdapter<Data> mAdapter;
	private ListView mListView;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_userinfo_index);

		for (int i = 0; i < NAMES.length; i++) {
			mDatas.add(new Data(NAMES[i], "大门读卡器", 1, (long) (123456 * i + 9876), i + 1, new Date(), 0));
		}
		// 按拼音排序，"#" 排在最后
		Collections.sort(mDatas, new Comparator<Data>() {
			public int compare(Data d1, Data d2) {
				String l1 = getSortLetter(d1), l2 = getSortLetter(d2);
				if (l1.equals("#") || l2.equals("#")) {
					return Boolean.compare(l1.equals("#"), l2.equals("#"));
				}
				return characterParser.getSpelling(d1.getUserName()).compareToIgnoreCase(
						characterParser.getSpelling(d2.getUserName()));
			}
		});

		mListView = (ListView) findViewById(R.id.country_lvcountry);
		mAdapter = new CommonAdapter<Data>(this, mDatas, R.layout.item_userinfo_list) {
			@Override
			public void convert(ViewHolder holder, Data data) {
				TextView catalog = holder.getView(R.id.catalog);
				String letter = getSortLetter(data);
				// 每个字母的第一行显示字母标题
				if (holder.getPosition() == getPositionForLetter(letter)) {
					catalog.setVisibility(View.VISIBLE);
					catalog.setText(letter);
				} else {
					catalog.setVisibility(View.GONE);
				}
				holder.setText(R.id.tv_item_card_UserName, data.getUserName());
				holder.setText(R.id.tv_item_card_PersonNo, "编号：" + data.getPersonNo());
				holder.setText(R.id.tv_item_card_cardId, "卡号：" + data.getCardId());
				holder.setText(R.id.tv_item_card_ExpirationTime, df.format(data.getExpirationTime()));
			}
		};
		mListView.setAdapter(mAdapter);

		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = getPositionForLetter(s);
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});

		ClearEditText filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private String getSortLetter(Data data) {
		String letter = data.getUserName().length() == 0 ? "#"
				: characterParser.getSpelling(data.getUserName()).substring(0, 1).toUpperCase(Locale.getDefault());
		return letter.matches("[A-Z]") ? letter : "#";
	}

	/** 当前列表中第一个以该字母开头的位置，没有时返回 -1 */
	private int getPositionForLetter(String letter) {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (getSortLetter(mAdapter.getItem(i)).equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	/** 按姓名或拼音过滤 */
	private void filterData(String filterStr) {
		List<Data> filterList = new ArrayList<Data>();
		for (Data data : mDatas) {
			String name = data.getUserName();
			if (name.contains(filterStr) || characterParser.getSpelling(name).toLowerCase().contains(filterStr.toLowerCase())) {
				filterList.add(data);
			}
		}
		mAdapter.updateListView(filterList);
	}
}

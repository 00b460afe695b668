/*
 * Binds holiday records to list rows, showing each holiday's name and its date formatted as
 * year-month-day. The context and data list are kept in fields, but binding reads only the item
 * passed in.
 */
package com.galsatia.acs.adapter;

import android.content.Context;

import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.bean.Holiday;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 *  Holiday adapter.
 * 
 */
public class HolidayAdapter extends CommonAdapter<Holiday> {

	Context context;
	List<Holiday> holidayDatas;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public HolidayAdapter(Context context, List<Holiday> datas, int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
		this.holidayDatas = datas;
	}
	@Override
	public void convert(ViewHolder holder, Holiday holidays) {

		holder.setText(R.id.tv_item_holiday_name, holidays.getName());
		holder.setText(R.id.tv_item_holiday_date, df.format(holidays.getHolidayDate()));
	}


}

/*
 * Binds card holder rows to a list item layout and lets the list jump by sort letter through
 * SectionIndexer. convert reads the row's position from the ViewHolder and uses
 * getSectionForPosition and getPositionForSection to show the letter header only on the first row
 * of each letter group. It then fills the photo and the text fields. Photos are read from the
 * database through getPersonNo2UserInfo only while the scroll state is idle. The loaded bytes are
 * kept on the row item and the position is recorded in mPosition, so later binds reuse them.
 */
package com.galsatia.acs.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.acs.bean.ListCardholder;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.UserInfo;
import com.galsatia.db.dao.UserInfoDaoImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  Adapter class for list card holder.
 * 
 *  @see CommonAdapter
 *  @see ViewHolder
 */
public class CardHolderAdapter extends CommonAdapter<ListCardholder> implements SectionIndexer {

	// load image listener
	LoadImage mLoadImage;
	/**
	 * Positions whose photo has already been fetched from the database. A position is added only
	 * after a load and is never removed here, so each row is queried at most once.
	 */
	private List<Integer> mPosition = new ArrayList<Integer>();
	/**
	 * This is the same list passed to the superclass, and it is indexed directly by row position
	 * during binding and section lookups.
	 */
	private List<ListCardholder> listCardHolders;
	private Context context;
	private DataHelper dataHelper;
	/**
	 * Formats each expiration time as year-month-day with a fixed locale.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/**
	 *  Constructor method.
	 * 
	 *  @param context : The display context.
	 *  @param datas : The card holder data list.
	 *  @param operatorId : Operator id.
	 *  @param layoutId : Item layout id. 
	 */
	public CardHolderAdapter(Context context, List<ListCardholder> datas, int operatorId, int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
		dataHelper = DataHelper.getInstance(this.context);
		listCardHolders = datas;
	}


	@Override
	public void convert(ViewHolder holder, ListCardholder listCardHolder) {
		TextView catalog = (TextView) holder.getView(R.id.tv_item_card_catalog);

		// The section is the int value of the first character of the row's sort letters. The
		// header shows only when this row is the first one with that character, so for sort
		// letters A, A, B, rows 0 and 2 show a header and row 1 hides it.
		int section = getSectionForPosition(holder.getPosition());
		if (holder.getPosition() == getPositionForSection(section)) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(listCardHolder.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}

		ListCardholder cdb = listCardHolders.get(holder.getPosition()); 
		// A recorded position that has bytes reuses them. An unrecorded position with a nonzero
		// user id may be loaded from the database. Anything else gets the placeholder drawable.
		if (mPosition.contains(holder.getPosition()) && cdb.getPhoto() != null) {
			holder.setImageByte(R.id.img_item_card_photo, listCardHolder.getPhoto());
		} else if (!mPosition.contains(holder.getPosition()) && cdb.getUserId() != 0) {
			// Load the photo from the database only while the list is not scrolling
			if (scrollStauts == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollStauts = -1;
				// Looks the user up by person number and stores the photo on the row item, so the
				// first branch can reuse it on later binds.
				cdb.setPhoto(getPersonNo2UserInfo(cdb.getPersonNo()).getPhoto());
				holder.setImageByte(R.id.img_item_card_photo, cdb.getPhoto());
				mPosition.add(holder.getPosition());
				scrollStauts = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			} else {
				holder.setImageResource(R.id.img_item_card_photo, R.drawable.card_holder);
			}

		} else {
			holder.setImageResource(R.id.img_item_card_photo, R.drawable.card_holder);
		}	
		Log.i("Galsatia", cdb.getUserName() + "的照片=" + cdb.getPhoto());
		holder.setText(R.id.tv_item_card_UserName, listCardHolder.getUserName());
		holder.setText(R.id.tv_item_card_PersonNo, listCardHolder.getPersonNo().toString());
		holder.setText(R.id.tv_item_card_cardId, String.valueOf(listCardHolder.getCardId()));
		holder.setText(R.id.tv_item_card_Department, listCardHolder.getDepartmentName());
		holder.setText(R.id.tv_item_card_ExpirationTime, df.format(listCardHolder.getExpirationTime()));
	}

	final static class CardViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
	@Override
	public Object[] getSections() {
		return null;
	}
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first row whose uppercased first sort character
		// equals section, or -1 when none does. An empty sort string throws at charAt(0).
		int count = getCount();
		for (int i = 0; i < count; i++) {
			String sortStr = listCardHolders.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}  
		}

		return -1;
	}
	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character as it is, not uppercased, as the section value.
		return listCardHolders.get(position).getSortLetters().charAt(0);
	}
	/**
	 *  Access and retrieve user information.
	 * 
	 *  @param PersonNo : The person no.
	 *  
	 *  @return The user information.
	 */
	private UserInfo getPersonNo2UserInfo(String PersonNo) {
		// Gets and opens the shared database helper again if it was never obtained or has been
		// closed, so the DAO below receives an open database.
		if (dataHelper == null || !dataHelper.isOpen()) {
			dataHelper = DataHelper.getInstance(context);
			dataHelper.Open();
		}
		// A new DAO is built for every lookup over the current database handle.
		UserInfoDaoImpl userInfoDaoImp = new UserInfoDaoImpl(dataHelper.getDb(), 200);
		return userInfoDaoImp.getByPersonNo(PersonNo);
	}

	/**
	 *  Set load image interface.
	 * 
	 *  @param loadImage : The load image interface.
	 *  
	 *  @return No return.
	 */
	public void getLoadImage(LoadImage loadImage) {
		// A null argument leaves any earlier listener in place.
		if (loadImage != null) {
			mLoadImage = loadImage;
		}
	}

	public interface LoadImage {
		void  onLoadFromByte(byte[] photo);
	}
}

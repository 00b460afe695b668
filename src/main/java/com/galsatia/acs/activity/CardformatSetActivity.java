/*
 * Edits a list of Wiegand-style card formats passed in through the launching Intent and returns
 * them to the caller. Formats arrive as "cardFormat0".."cardFormatN-1" extras, counted by
 * "cardFSize", and are kept in mCardFormat. One spinner picks which format slot is being edited,
 * and a second picks that slot's bit count. Switching slots first saves and validates the fields
 * of the slot being left through saveCardformat, and a failed save snaps the spinner back. The top
 * bar's right button validates every slot, then writes the list back under the same extra keys and
 * finishes with result code 2.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

public class CardformatSetActivity extends Activity{
	
	/**
	 * Bit counts a format can have, stored in CardFormat.number; the two mapping methods below
	 * pair each with a bit-count spinner position 0..7, and the 0-bit entry sits last at position
	 * 7.
	 */
	public final static int CARDFORMAT_Wigand0Bit=0;
	public final static int CARDFORMAT_Wigand26Bit=26;
	public final static int CARDFORMAT_Wigand32Bit=32;
	public final static int CARDFORMAT_Wigand34Bit=34;
	public final static int CARDFORMAT_Wigand36Bit=36;
	public final static int CARDFORMAT_Wigand37Bit=37;
	public final static int CARDFORMAT_Wigand43Bit=43;
	public final static int CARDFORMAT_Wigand44Bit=44;
	EditText etCardNumberLength;
	EditText etCardNumberStart;
	EditText etCodeLength,etCodeStart,etEven,etOdd,etFacilityCode,etOffset;
	/**
	 * Index into mCardFormat of the slot currently shown in the edit fields; saveCardformat writes
	 * the fields back to this index.
	 */
	int mCardformatNumberPosition = 0;
	/**
	 * Last position chosen in the bit-count spinner, which also seeds its first selection in
	 * initView.
	 */
	int mNumberPosition = 0;
	private List<CardFormat> mCardFormat ;
	private Context mContext;
	private Intent mIntent;
	Spinner spCardformatNumber,spNumber;
	ArrayAdapter<CharSequence> cardformatNumberAdapter;
	ArrayAdapter<CharSequence> numberAdapter;
	TopBar topBarCardFormatSet;
	int operator;
	int operatorId;
	int panelDvcId;
	int recNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_cardformat_set);
		mContext = this;
		mIntent = getIntent();
		// Missing extras fall back to 1 for the operator values and 0 for the panel id and the
		// format count.
		operatorId=mIntent.getIntExtra("operatorid", 1);
		operator=mIntent.getIntExtra("operator", 1);
		panelDvcId=mIntent.getIntExtra("panelDvcId", 0);
		mCardFormat = new ArrayList<CardFormat>();
		int cardFSize=mIntent.getIntExtra("cardFSize", 0);
		// Each format is read under the key "cardFormat" plus its index, the same scheme
		// rightBtnClick uses when sending the list back.
		for(int i=0;i<cardFSize;i++){
			CardFormat cardFormat = (CardFormat) mIntent.getSerializableExtra("cardFormat"+i);
			mCardFormat.add(cardFormat);
		}
		initView();
		switch (operator) {
		default:
			break;
		}
	}
	/**
	 * Binds the views, fills both spinners from array resources, shows slot 0 and wires the
	 * listeners; it needs at least one format, since mCardFormat.get(0) throws on an empty list.
	 */
	private void initView(){
		spCardformatNumber = (Spinner) findViewById(R.id.sp_cardformat_set_CardformatNumber);
		spNumber = (Spinner) findViewById(R.id.sp_cardformat_set_number);
		etCardNumberLength = (EditText) findViewById(R.id.et_cardformat_set_numberLength);
		etCardNumberStart = (EditText) findViewById(R.id.et_cardformat_set_numberStart);
		etCodeLength = (EditText) findViewById(R.id.et_cardformat_set_CodeLength);
		etCodeStart = (EditText) findViewById(R.id.et_cardformat_set_CodeStart);
		etEven = (EditText) findViewById(R.id.et_cardformat_set_even);
		etOdd = (EditText) findViewById(R.id.et_cardformat_set_odd);
		etFacilityCode = (EditText) findViewById(R.id.et_cardformat_set_facilityCode);
		etOffset = (EditText) findViewById(R.id.et_cardformat_set_offset);
		
		cardformatNumberAdapter = ArrayAdapter.createFromResource(this, R.array.cardformatNumber, android.R.layout.simple_spinner_item); 
		cardformatNumberAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		spCardformatNumber.setAdapter(cardformatNumberAdapter);
		spCardformatNumber.setSelection(mCardformatNumberPosition);
		numberAdapter = ArrayAdapter.createFromResource(this, R.array.cardformat, android.R.layout.simple_spinner_item); 
		numberAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		spNumber.setAdapter(numberAdapter);
		spNumber.setSelection(mNumberPosition);
		// Loading slot 0 also moves the bit-count spinner to that slot's stored bit count through
		// getCardNumber2Number.
		initViewData(mCardFormat.get(mCardformatNumberPosition));
		// TopBar
		topBarCardFormatSet = (TopBar) findViewById(R.id.CardformatSet_topBar);
		topBarCardFormatSet.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				if(checkInput()){
					// The result reuses the Intent that started this activity, so its other extras
					// go back to the caller unchanged and the format keys are overwritten.
					Intent intent=mIntent;
					int i = 0;
					Bundle bundle = new Bundle();  
					for(;i<mCardFormat.size();i++)
					{
						CardFormat cardFormats=mCardFormat.get(i);
						bundle.putSerializable("cardFormat"+i, cardFormats);
					}
					// After the loop i equals the list size, so the caller reads back as many
					// formats as were received.
					intent.putExtra("cardFSize", i);
					intent.putExtras(bundle);
					CardformatSetActivity.this.setResult(2, mIntent);
					CardformatSetActivity.this.finish();
					
				}
				
			}

			@Override
			public void leftBtnClick() {
				CardformatSetActivity.this.finish();
				CardformatSetActivity.this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_left);
			}
		});
		spCardformatNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, 
                    long id) {
            	Log.i("AcsApp", "mCardformatNumberPosition="+mCardformatNumberPosition+":position="+position);
            	// The slot being left must save cleanly before the new slot is loaded; otherwise
            	// the old selection is restored and the fields keep the unsaved text.
            	if(saveCardformat(mCardformatNumberPosition)){
            		initViewData(mCardFormat.get(position));
            		mCardformatNumberPosition = position;
            	}else{
            		spCardformatNumber.setSelection(mCardformatNumberPosition);
            	}
            	
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		spNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, 
                    long id) {
            		// Choosing the slot's own stored bit count reloads its stored values; any
            		// other choice loads that bit count's preset values into the fields.
            		CardFormat cardFormat = getCardFormatNumber(position);
            		initViewData(cardFormat);
            	mNumberPosition = position;
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
	}
	
	/**
	 * Builds a new CardFormat from the edit fields and, when the checks pass, stores it at
	 * mCardformatNumberPosition and returns true; on a failed check it shows a toast and returns
	 * false without changing the list. recNum names the entry whose record and panel ids are
	 * carried over when operator is 2; both callers pass the current slot index.
	 */
	private boolean saveCardformat(int recNum){
		boolean result = false;
		CardFormat cardFormat = new CardFormat();
		Log.i("AcsApp", "spNumber="+spNumber.getSelectedItemPosition());
		// The bit count comes from the spinner position, not from the stored format, so a
		// bit-count change is saved with the other fields.
		int wigandNumber = getNumber2CardNumber(spNumber.getSelectedItemPosition());
		if(etCardNumberLength.getText().toString().equals("")){
			Toast.makeText(mContext, "卡号长度", Toast.LENGTH_SHORT).show();
		}else if(etCardNumberStart.getText().toString().equals("")){
			Toast.makeText(mContext, "卡号开始位不能为空", Toast.LENGTH_SHORT).show();
		}else{
			int cardNumberLength = Integer.parseInt(etCardNumberLength.getText().toString());
			int cardNumberStart = Integer.parseInt(etCardNumberStart.getText().toString());
			// The card-number window must fit in the bit count. For 26 bits, length 24 with start
			// 1 gives 25 and passes, while start 3 gives 27 and is rejected. For the 0-bit format
			// only length 0 at start 0 passes.
			if(cardNumberLength>wigandNumber){
				Toast.makeText(mContext, "卡号长度大于比特数 wigand["+wigandNumber+"]", Toast.LENGTH_SHORT).show();
			}else if((cardNumberStart+cardNumberLength)>wigandNumber){
				Toast.makeText(mContext, "卡号长度截取位数不对", Toast.LENGTH_SHORT).show();
			}else if(etCodeLength.getText().toString().equals("")){
				Toast.makeText(mContext, "工程号长度不能为空", Toast.LENGTH_SHORT).show();
			}else if(etCodeStart.getText().toString().equals("")){
				Toast.makeText(mContext, "工程号开始位不能为空", Toast.LENGTH_SHORT).show();
			}else if(etEven.getText().toString().equals("")){
				Toast.makeText(mContext, "偶校验位不能为空", Toast.LENGTH_SHORT).show();
			}else if(etOdd.getText().toString().equals("")){
				Toast.makeText(mContext, "奇校验位不能为空", Toast.LENGTH_SHORT).show();
			}else if(etFacilityCode.getText().toString().equals("")){
				Toast.makeText(mContext, "工程号不能为空", Toast.LENGTH_SHORT).show();
			}else if(etOffset.getText().toString().equals("")){
				Toast.makeText(mContext, "偏移量不能为空", Toast.LENGTH_SHORT).show();
			}else{
				try {
					cardFormat.setNumber(wigandNumber);
					cardFormat.setCardNumberLength(Integer.parseInt(etCardNumberLength.getText().toString()));
					cardFormat.setCardNumberStart(Integer.parseInt(etCardNumberStart.getText().toString()));
					cardFormat.setFacilityCode(Integer.parseInt(etFacilityCode.getText().toString()));
					cardFormat.setFacilityCodeLength(Integer.parseInt(etCodeLength.getText().toString()));
					cardFormat.setFacilityCodeStart(Integer.parseInt(etCodeStart.getText().toString()));
					cardFormat.setEven(Integer.parseInt(etEven.getText().toString()));
					cardFormat.setOdd(Integer.parseInt(etOdd.getText().toString()));
					cardFormat.setOffset(Integer.parseInt(etOffset.getText().toString()));
					// With operator 2 the existing record number and panel device id are copied
					// onto the new object; in any other mode they are left at CardFormat's
					// defaults.
					if(operator ==2){
						cardFormat.setRecNum(mCardFormat.get(recNum).getRecNum());
						cardFormat.setPanelDvcId(mCardFormat.get(recNum).getPanelDvcId());
					}
					// The rebuilt object replaces the old entry instead of updating it in place.
					mCardFormat.set(mCardformatNumberPosition, cardFormat);
					Log.i("AcsApp", "保存"+spCardformatNumber.getSelectedItemPosition()+":"+cardFormat.toString());
				} catch (NumberFormatException e) {
					Log.e("AcsApp", "保存"+spCardformatNumber.getSelectedItemPosition()+":"+cardFormat.toString()+"失败");
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Copies a format's values into the edit fields as decimal text and moves the bit-count
	 * spinner to match its bit count.
	 */
	private void initViewData(CardFormat cardformat){
		spNumber.setSelection(getCardNumber2Number(cardformat.getNumber()));
		String temp = cardformat.getCardNumberLength()+"";
		etCardNumberLength.setText(temp);
		etCardNumberStart.setText(cardformat.getCardNumberStart()+"");
		etCodeLength.setText(cardformat.getFacilityCodeLength()+"");
		etCodeStart.setText(cardformat.getFacilityCodeStart()+"");
		etEven.setText(cardformat.getEven()+"");
		etOdd.setText(cardformat.getOdd()+"");
		etFacilityCode.setText(cardformat.getFacilityCode()+"");
		etOffset.setText(cardformat.getOffset()+"");
	}
	/**
	 * Saves the slot on screen first, then re-checks the bit-window rules on every entry in the
	 * list, including slots loaded from the Intent that were never shown. The empty-field checks
	 * in the loop read the on-screen text, not entry i. The first failure shows a toast naming the
	 * entry index and returns false.
	 */
	private boolean checkInput(){
		boolean result = false;
		Log.i("AcsApp", "mCardformatNumberPosition="+mCardformatNumberPosition);
    	if(saveCardformat(mCardformatNumberPosition)){
    		int cardNumberLength,cardNumberStart,wigandNumber;
    		for(int i=0;i<mCardFormat.size();i++){
    			CardFormat cardFormat = mCardFormat.get(i);
    			wigandNumber = cardFormat.getNumber();
    			cardNumberLength = cardFormat.getCardNumberLength();
    			cardNumberStart = cardFormat.getCardNumberStart();
    			if(cardNumberLength>wigandNumber){
    				Toast.makeText(mContext, "格式["+i+"]:卡号长度大于比特数 wigand["+wigandNumber+"]", Toast.LENGTH_SHORT).show();
    				return result;
    			}else if((cardNumberStart+cardNumberLength)>wigandNumber){
    				Toast.makeText(mContext, "格式["+i+"]:卡号长度截取位数不对", Toast.LENGTH_SHORT).show();
    				return result;
    			}else if(etCodeLength.getText().toString().equals("")){
    				
    				Toast.makeText(mContext, "格式["+i+"]:工程号长度不能为空", Toast.LENGTH_SHORT).show();
    				return result;
    			}else if(etCodeStart.getText().toString().equals("")){
    				
    				Toast.makeText(mContext, "格式["+i+"]:工程号开始位不能为空", Toast.LENGTH_SHORT).show();
    				return result;
    			}else if(etEven.getText().toString().equals("")){
    				
    				Toast.makeText(mContext, "格式["+i+"]:偶校验位不能为空", Toast.LENGTH_SHORT).show();
    				return result;
    			}else if(etOdd.getText().toString().equals("")){
    				
    				Toast.makeText(mContext, "格式["+i+"]:奇校验位不能为空", Toast.LENGTH_SHORT).show();
    				return result;
    			}else if(etFacilityCode.getText().toString().equals("")){
    				
    				Toast.makeText(mContext, "格式["+i+"]:工程号不能为空", Toast.LENGTH_SHORT).show();
    				return result;
    			}else if(etOffset.getText().toString().equals("")){
    				
    				Toast.makeText(mContext, "格式["+i+"]:偏移量不能为空", Toast.LENGTH_SHORT).show();
    				return result;
    			}
    		}
    		result = true;
    	}
    	return result;
    	
	}

	/**
	 * Returns the format to show for a bit-count spinner position, either the current slot's
	 * stored object or a preset built by a CardFormat getter; positions outside 0..7 return null.
	 */
	private CardFormat getCardFormatNumber(int number){
		CardFormat cardFormat = null;
    	// The current slot's stored bit count decides whether its stored values are kept.
    	if(number==getCardNumber2Number(mCardFormat.get(mCardformatNumberPosition).getNumber())){
			cardFormat = mCardFormat.get(mCardformatNumberPosition);
		}else{
    		switch (number) {
			case 0:
				cardFormat = new CardFormat().getWigand26();
				break;
			case 1:
				cardFormat = new CardFormat().getWigand32();
				break;
			case 2:
				cardFormat = new CardFormat().getWigand34();
				break;
			case 3:
				cardFormat = new CardFormat().getWigand36();
				break;
			case 4:
				cardFormat = new CardFormat().getWigand37();
				break;
			case 5:
				cardFormat = new CardFormat().getWigand43();
				break;
			case 6:
				cardFormat = new CardFormat().getWigand44();
				break;
			case 7:
				cardFormat = new CardFormat().getWigand0();
				break;

			default:
				break;
			}

    	}
    	return cardFormat;
	}
	/**
	 * Maps a bit-count spinner position to its bit count; for example, position 2 gives 34 and
	 * position 7 gives 0. Positions outside 0..7 keep the starting value of 26.
	 */
	private int getNumber2CardNumber(int number){
		int cardNumber = CARDFORMAT_Wigand26Bit;
		switch (number) {
		case 0:
			cardNumber = CARDFORMAT_Wigand26Bit;
			break;
		case 1:
			cardNumber = CARDFORMAT_Wigand32Bit;
			break;
		case 2:
			cardNumber = CARDFORMAT_Wigand34Bit;
			break;
		case 3:
			cardNumber = CARDFORMAT_Wigand36Bit;
			break;
		case 4:
			cardNumber = CARDFORMAT_Wigand37Bit;
			break;
		case 5:
			cardNumber = CARDFORMAT_Wigand43Bit;
			break;
		case 6:
			cardNumber = CARDFORMAT_Wigand44Bit;
			break;
		case 7:
			cardNumber = CARDFORMAT_Wigand0Bit;
			break;

		default:
			break;
		}
		return cardNumber;
	}
	/**
	 * Inverse of getNumber2CardNumber: a bit count gives its spinner position, for example 37
	 * gives 4, and any bit count not listed maps to position 0, the 26-bit entry.
	 */
	private int getCardNumber2Number(int cardNumber){
		int number = 0;
		switch (cardNumber) {
		case CARDFORMAT_Wigand26Bit:
			number = 0;
			break;
		case CARDFORMAT_Wigand32Bit:
			number = 1;
			break;
		case CARDFORMAT_Wigand34Bit:
			number = 2;
			break;
		case CARDFORMAT_Wigand36Bit:
			number = 3;
			break;
		case CARDFORMAT_Wigand37Bit:
			number = 4;
			break;
		case CARDFORMAT_Wigand43Bit:
			number = 5;
			break;
		case CARDFORMAT_Wigand44Bit:
			number = 6;
			break;
		case CARDFORMAT_Wigand0Bit:
			number = 7;
			break;

		default:
			break;
		}
		return number;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide animation without calling setResult, so the caller
		// receives RESULT_CANCELED and none of the edits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CardformatSetActivity.this.finish();
			CardformatSetActivity.this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);

		}

		// The Back event is still passed to the base class after finish() has been called.
		return super.onKeyDown(keyCode, event);
	}
	
}

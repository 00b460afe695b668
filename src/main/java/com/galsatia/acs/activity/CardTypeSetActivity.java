/*
 * Shows the card types stored in the local database in a list and lets the user add, rename or
 * delete them through dialogs. onCreate runs initData, which opens the shared DataHelper, reads
 * the operator id from the launching intent and loads every card type; initView then wires the top
 * bar, and showList binds the list. Each add, edit or delete builds a fresh CardTypeDaoImpl over
 * the same database and operator id. After a successful write it reloads the whole table into
 * CardTypeDatas and passes it back through showList. The top bar's left button closes the screen
 * with RESULT_OK.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CardType;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.CardTypeDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for managing card type records; it keeps the loaded list, the adapter and the operator id
 * as shared state for its dialog callbacks.
 */
public class CardTypeSetActivity  extends Activity {

    private Context mContext;
    private DataHelper mDataHelper;

    private TopBar topBar;
    /**
     * Starts empty but is replaced, not changed in place, by each getAll call: once in initData
     * and again after every successful add, edit or delete.
     */
    private List<ObjectT> CardTypeDatas = new ArrayList<ObjectT>();
    private CommonAdapter<ObjectT> mAdapter;

    /**
     * Taken from the "operatorid" intent extra, or 0 when the extra is absent, and handed to every
     * DAO this screen creates.
     */
    private int operatorId;
	public static  final  int RESULTCODE_CARDTYPE =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowThemed.setTranslucentStatus(this);//设置沉浸透明状态
        setContentView(R.layout.activity_cardtype_set);

        mContext = this;

        // initData must come before showList, because showList binds whatever CardTypeDatas holds
        // at that moment and the dialog actions need mDataHelper to be set.
        initData();
        initView();
        showList(CardTypeDatas);
    }

    private void initData(){
        //1.初始化数据库
        if (mDataHelper == null || !mDataHelper.isOpen() ) {
            mDataHelper = DataHelper.getInstance(mContext);
            mDataHelper.isOpen();
        }

		//2.获取当前操作人ID
		operatorId = getIntent().getIntExtra("operatorid",  0);

        //3.获取所有卡类型
        CardTypeDaoImpl cardTypeDaoImp = new CardTypeDaoImpl(mDataHelper.getDb(),operatorId);

        // Replaces the initial empty list, so showList in onCreate shows the full table.
        CardTypeDatas = cardTypeDaoImp.getAll();
    }

    private void initView(){
        //1.头部
        topBar = (TopBar)findViewById(R.id.cardType_set_topBar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                // The caller always gets RESULT_OK here, whether or not anything was changed.
                setResult(RESULT_OK);
                finish();

            }
        });
    }

    /**
     * The first call creates the adapter over the given list and attaches the click handlers;
     * every later call, with mAdapter already set, only passes the new list to updateListView.
     */
    private void showList(List<ObjectT> cardTypeDatas) {

        if (mAdapter == null) {
            ListView listView = (ListView) findViewById(R.id.list_cardType_set);
            mAdapter = new CommonAdapter<ObjectT>(mContext,
                    cardTypeDatas, R.layout.item_cardtype_list) {
                @Override
                public void convert(ViewHolder holder, ObjectT o) {
                    ObjectT cardType = o;
                    holder.setText(R.id.tv_cardtype_name, cardType.getName());
                }
            };

            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition returns the adapter's item, which is an ObjectT from the
                    // bound list.
                    ObjectT cardType = (ObjectT) parent.getItemAtPosition(position);
                    editCardType(cardType);
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // 返回true表示长按事件已处理,不再触发OnItemClick
                    ObjectT cardType = (ObjectT) parent.getItemAtPosition(position);
                    deleteCardType(cardType);
                    return true;
                }
            });




        } else {
            mAdapter.updateListView(cardTypeDatas);
        }
    }

	/**
	 * Only a click on the tv_cardType_set view does anything, by opening the add dialog; clicks
	 * from any other view id are ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cardType_set:
                addCardType();
				break;
			default:
				break;
		}
	}
    private  void  addCardType(){
        final SweetAlertDialog swDialog = new SweetAlertDialog(mContext, 7);
        swDialog.setCustomImage(android.R.drawable.ic_dialog_info);
        swDialog.setTitleText("添加卡类型!");
        swDialog.setCancelText("取消添加");
        swDialog.showCancelButton(true);
      swDialog.setCancelClickListener(null);
        swDialog.setConfirmText("确定添加");
        swDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                // The name is read from the dialog's edit field at the moment confirm is pressed,
                // not when the dialog opens.
                String name = sweetAlertDialog.getContentEditView().getText().toString();
                try {
                    // An empty name writes nothing: the dialog turns into a plain prompt with its
                    // confirm listener removed, and a toast asks for a name.
                    if (name.length()==0)
                    {
                        sweetAlertDialog.setTitleText("没有输入卡类型名称")
                                .setConfirmText("确定")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.NORMAL_TYPE);

                        Toast.makeText(mContext, "请输入卡类型新名称...", Toast.LENGTH_SHORT).show();
                    }else{

                        //添加数据库...
                        CardTypeDaoImpl cardTypeDaoImp = new CardTypeDaoImpl(mDataHelper.getDb(),operatorId);
                        CardType cardType = new CardType();
                        cardType.setName(name);
                        cardType.setActive(true);
                        // Every card type added here is stored as active and with the same sub
                        // type id.
                        cardType.setObjectSubTypeId(2002);
                        // Only a result above 0 counts as success; 0 or a negative value leads to
                        // the failure dialog.
                        if (cardTypeDaoImp.add(cardType)>0) {

                            sweetAlertDialog.setTitleText("添加\t" + name)
                                    .setContentText("卡类型 “" + name + "”添加成功!")
                                    .setConfirmText("确定")
                                    .showCancelButton(false)
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                            // The table is read again so that the new record appears in the list.
                            CardTypeDatas = cardTypeDaoImp.getAll();
                            showList(CardTypeDatas);

                        }else{
                            sweetAlertDialog.setTitleText("添加\t" + name)
                                    .setContentText("卡类型 “" + name + "”添加失败!")
                                    .setConfirmText("确定")
                                    .showCancelButton(false)
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        }
                    }

                }catch(Exception e){
                    // Any exception raised while reading the name or writing the record ends up as
                    // this error dialog, not as a crash.
                    sweetAlertDialog.setTitleText("添加\t" + name)
                            .setContentText("卡类型 “" + name + "”添加错误!")
                            .setConfirmText("确定")
                            .showCancelButton(false)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(null)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }
        });
         swDialog.show();
       swDialog .setContentEditHint("请输入卡类型名称");

    }

	/**
	 * Records whose getRecNum is below 10000 count as system defaults and only get an information
	 * dialog; for example 5 is refused, while 10001 reaches the confirm step.
	 */
	private void deleteCardType(final  ObjectT cardType)
	{
        //-1. 判断系统是否允许删除
		 if(cardType.getRecNum()<10000)
		 {
			 new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
					 .setTitleText("系统默认不能删除！")
					 .setConfirmText("确定")
					 .showCancelButton(false)
					 .setCancelClickListener(null)
					 .setConfirmClickListener(null)
					 .show();
		 }
		 else
		 {
			 //0.询问是否删除
			 new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
					 .setTitleText("确定删除 “" + cardType.getName() +"”吗?")
					 .setContentText("无法恢该数据!")
					 .setCancelText("取消删除!")
					 .setConfirmText("确定删除!")
					 .showCancelButton(true)
					 .setCancelClickListener(null)
					 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						 @Override
						 public void onClick(SweetAlertDialog sDialog) {
							 //1.删除本地数据库..........
							 try{
								 CardTypeDaoImpl cardTypeDaoImp = new CardTypeDaoImpl(mDataHelper.getDb(),operatorId);
								 // The record is deleted by its getRecNum, and a result above 0 is
								 // read as success.
								 int uid = cardTypeDaoImp.delete(cardType.getRecNum());
								 if (uid > 0 ) {//删除成功
									 sDialog.setTitleText("删除!")
											 .setContentText("卡类型 “" + cardType.getName() +"”已被删除!")
											 .setConfirmText("确定")
											 .showCancelButton(false)
											 .setCancelClickListener(null)
											 .setConfirmClickListener(null)
											 .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

									 //2.更新界面~~
									 CardTypeDatas = cardTypeDaoImp.getAll();
									 // The list is reloaded from the database so that the deleted
									 // row disappears.
									 showList(CardTypeDatas);
								 } else {        //删除失败~~
									 sDialog.setTitleText("删除!")
											 .setContentText("卡类型 “" + cardType.getName() +"”删除失败!")
											 .setConfirmText("确定")
											 .showCancelButton(false)
											 .setCancelClickListener(null)
											 .setConfirmClickListener(null)
											 .changeAlertType(SweetAlertDialog.ERROR_TYPE);
								 }
							 }catch(NumberFormatException e){
								 // Only a NumberFormatException is caught in this listener; any
								 // other exception type thrown by the DAO is not handled here.
								 sDialog.setTitleText("删除!")
										 .setContentText("卡类型 “" + cardType.getName() +"”删除失败!")
										 .setConfirmText("确定")
										 .showCancelButton(false)
										 .setCancelClickListener(null)
										 .setConfirmClickListener(null)
										 .changeAlertType(SweetAlertDialog.ERROR_TYPE);
							 }

						 }
					 })
					 .show();
		 }
	}

	/**
	 * Opens a rename dialog for the tapped item, with the current name in its title.
	 */
	private void editCardType(final ObjectT cardType)
    {
        SweetAlertDialog  swDialog = new SweetAlertDialog(mContext, 7);
        swDialog.setCustomImage(android.R.drawable.ic_dialog_info);
        swDialog.setTitleText("修改卡类型“" + cardType.getName()+"”");
        swDialog.setCancelText("取消修改");
        swDialog.setCancelClickListener(null);
        swDialog.showCancelButton(true);
        swDialog.setConfirmText("确定修改");
        swDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sDialog) {
                //1.非空判断....
                try {

                    String name = sDialog.getContentEditView().getText().toString();
                    // An empty name only shows a toast; unlike the add dialog, this one is left
                    // unchanged, so the user can type a name and confirm again.
                    if(name.length()==0)
                    {
                        Toast.makeText(mContext, "请输入卡类型新名称...", Toast.LENGTH_SHORT).show();
                    }else{
                       //更新数据库....
                        CardTypeDaoImpl cardTypeDaoImp = new CardTypeDaoImpl(mDataHelper.getDb(),operatorId);
                        // The tapped list item itself is renamed before the write, so its
                        // in-memory name is already the new one even when edit returns 0 or
                        // throws.
                        cardType.setName(name);
                        int uid = cardTypeDaoImp.edit(cardType);
                        if (uid > 0)
                        {
                                // cardType.getName() now returns the new name, so the title and
                                // the message show what was entered.
                                sDialog.setTitleText("修改" + cardType.getName())
                                        .setContentText("卡类型 “" + cardType.getName() + "”修改成功!")
                                        .setConfirmText("确定")
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);


                                // The list is rebuilt from the database rather than relying on the
                                // item that was renamed in memory.
                                CardTypeDatas = cardTypeDaoImp.getAll();
                                showList(CardTypeDatas);

                            }else{
                                sDialog.setTitleText("修改" + cardType.getName())
                                        .setContentText("卡类型 “" + cardType.getName() + "”修改失败!")
                                        .setConfirmText("确定")
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                    }
                }catch(Exception e){
                    // Any exception in the listener, including one from the edit field or the DAO,
                    // is shown as this error dialog.
                    sDialog.setTitleText("修改" + cardType.getName())
                            .setContentText("卡类型 “" + cardType.getName() + "”修改错误!")
                            .setConfirmText("确定")
                            .showCancelButton(false)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(null)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }

            }
        });
        swDialog.show();
        // Gives the rename dialog its own hint text, set after the dialog has been shown, as in
        // addCardType.
        swDialog.setContentEditHint("请输入卡类型的新名称");

    }

}

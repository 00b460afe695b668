/*
 * Shows one operator's departments as a tree list and lets the user add, edit or delete them
 * through DepartmentSetActivity and dialogs. initDatas reads every department for operatorId from
 * the database into a flat list of DepartmentNode objects, and initView builds a DepartmentAdapter
 * over that list and attaches the tap and long-press handlers. A long press records the chosen
 * department in depId and depName, then opens a menu dialog whose buttons are handled by doClick.
 * When DepartmentSetActivity returns, onActivityResult may replace operatorId and reload the list
 * by calling initDatas and then initView again.
 */
package com.galsatia.acs.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.adapter.DepartmentAdapter;
import com.galsatia.acs.adapter.TreeListViewAdapter;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Department;
import com.galsatia.db.bean.DepartmentNode;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.DepartmentDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class DepartmentActivity extends Activity {

    /**
     * Guards leaf taps so that only one edit screen opens; it is cleared before launching and set
     * back to true in onActivityResult.
     */
    private boolean bTree = true;

    private ListView mTree;

    private Context mContext;


    private DepartmentAdapter<DepartmentNode> mAdapter;

    /**
     * Flat list of nodes holding name, record number and parent id, rebuilt from scratch by every
     * initDatas call and handed to the adapter.
     */
    private List<DepartmentNode> mDepartmentData;

    private Intent mIntent;


    /**
     * Name of the last long-pressed department, used as the menu dialog title and in the delete
     * prompt.
     */
    private String depName;

    private DataHelper mDataHelper;
    /**
     * Record number of the last long-pressed department, read by doClick and deleteDepartment; it
     * stays 0 until the first long press.
     */
    private int depId;
    View viewDialog;
    /**
     * Menu dialog created by dialog(); doClick dismisses it, so its buttons work only after a long
     * press has created it.
     */
    SweetAlertDialog mDialog;
    int mPosition;

    TopBar topBarDepartment;
    /**
     * Owner id passed to every DAO and child intent; replaced by the value a child screen returns.
     */
    int operatorId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_department);

        mContext = this;

        mDataHelper = DataHelper.getInstance(mContext);

        mIntent = getIntent();

        // Falls back to 1 when the launching intent carries no "operatorid" extra.
        operatorId = mIntent.getIntExtra("operatorid", 1);
        topBarDepartment = (TopBar) findViewById(R.id.department_topBar);
        topBarDepartment.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
                Intent addIntent = new Intent(mContext, DepartmentSetActivity.class);
                addIntent.putExtra("operatorid", operatorId);
                addIntent.putExtra("operator", DepartmentSetActivity.DepartmentSet_ADD);
                // Adds a department without a "departmentRecNum" extra, unlike the add path in
                // doClick, which passes depId.
                startActivityForResult(addIntent, DepartmentSetActivity.DepartmentSet_ADD);

            }

            @Override
            public void leftBtnClick() {
                // Reuses the launching intent as the result so the caller gets back the current
                // operatorId, which a child screen may have changed.
                mIntent.putExtra("operatorid", operatorId);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        // initDatas must run before initView because the adapter is built from mDepartmentData.
        initDatas();
        initView();

    }


    /*初始化部门数据*/
    private void initDatas() {
        // A new list on each call, so reloading after add, edit or delete replaces the old nodes
        // instead of appending to them.
        mDepartmentData = new ArrayList<>();

        DepartmentDaoImpl departmentDaoImpl = new DepartmentDaoImpl(mDataHelper.getDb(), operatorId);
        // Every element returned by getAll is cast to Department, so a different element type
        // would throw ClassCastException.
        List<ObjectT> departments = departmentDaoImpl.getAll();
        for (Object department : departments) {
            DepartmentNode bean = new DepartmentNode();
            Department depar = (Department) department;
            bean.setName(depar.getName());
            bean.setRecNum(depar.getRecNum());
            bean.setParentId(((Department) department).getParentId());
            mDepartmentData.add(bean);
        }
        DepartmentNode departmentNode = new DepartmentNode();
        departmentNode.getParentId();
    }

    /*
     *初始化树结构
	 */
    private void initView() {
        mTree = (ListView) findViewById(R.id.listdepartment);

        try {
            // The adapter constructor can throw IllegalAccessException; in that case it is only
            // printed and the list is left without an adapter or listeners.
            mAdapter = new DepartmentAdapter<>(mTree, this, mDepartmentData, 0);

            mTree.setAdapter(mAdapter);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

                @Override
                public void onClick(DepartmentNode node, int position) {

                    // Only leaf nodes open the editor, and only while bTree is true; clearing the
                    // flag before launching ignores further taps until a result comes back.
                    if (node.isLeaf() && bTree) {
                        bTree = false;
                        Intent editIntent = new Intent(mContext, DepartmentSetActivity.class);
                        editIntent.putExtra("departmentRecNum", node.getRecNum());
                        editIntent.putExtra("operatorid", operatorId);
                        editIntent.putExtra("operator", DepartmentSetActivity.DepartmentSet_EDIT);
                        startActivityForResult(editIntent, DepartmentSetActivity.DepartmentSet_EDIT);
                    }

                }
            });
            // Long press works on any node, leaf or not; returning true consumes the event so a
            // normal item click does not fire as well.
            mTree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    DepartmentNode datas = (DepartmentNode) parent.getItemAtPosition(position);
                    depId = datas.getRecNum();
                    depName = datas.getName();
                    // Stored but not read by any of the shown methods.
                    mPosition = position;

                    dialog();
                    return true;
                }
            });

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the buttons of the menu dialog's view and acts on depId and depName from the most
     * recent long press.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_department_add:
                // 增加下级部门
                Intent addTreeIntent = new Intent(mContext, DepartmentSetActivity.class);
                addTreeIntent.putExtra("departmentRecNum", depId);
                addTreeIntent.putExtra("operatorid", operatorId);
                addTreeIntent.putExtra("operator", DepartmentSetActivity.DepartmentSet_ADD);
                startActivityForResult(addTreeIntent, DepartmentSetActivity.DepartmentSet_ADD);
                mDialog.dismiss();
                break;
            case R.id.btn_dialog_department_edit:
                // 修改部门
                Intent editIntent = new Intent(mContext, DepartmentSetActivity.class);
                editIntent.putExtra("departmentRecNum", depId);
                editIntent.putExtra("operatorid", operatorId);
                editIntent.putExtra("operator", DepartmentSetActivity.DepartmentSet_EDIT);
                startActivityForResult(editIntent, DepartmentSetActivity.DepartmentSet_EDIT);
                mDialog.dismiss();
                break;
            case R.id.btn_dialog_department_delete:
                // 删除部门
                deleteDepartment();
                break;
            case R.id.btn_dialog_department_cancel:
                // 取消
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void dialog() {
        // A fresh view is inflated on each long press, so no state carries over from an earlier
        // dialog.
        viewDialog = View.inflate(mContext, R.layout.dialog_department, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        mDialog = new SweetAlertDialog(mContext, 5).setTitleText(depName);
        mDialog.addContentView(viewDialog, lp);
        mDialog.setViewId(viewDialog);
        mDialog.show();
    }

    /**
     * Replaces the menu with a confirmation dialog; confirming checks the id, deletes through the
     * DAO and then changes the same dialog into a success or failure message.
     */
    private void deleteDepartment() {

        mDialog.dismiss();
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        dialog.setTitleText(getResources().getString(
                R.string.SYSTEM_Ok_Delete)
                + "[" + depName + "]?");
        dialog.setContentText(getResources().getString(
                R.string.SYSTEM_NoRevert));
        dialog.setCancelText(getResources().getString(
                R.string.SYSTEM_Cancel_Delete));
        dialog.setConfirmText(getResources().getString(
                R.string.SYSTEM_Ok_Delete));
        dialog.showCancelButton(true);
        dialog.setCancelClickListener(null);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The default department is rejected before any DAO is created, so it can never
                // reach delete.
                if (depId == Department.DEPARTMENT_DEFAULT) {
                    Toast.makeText(mContext, "默认部门不能删除", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    DepartmentDaoImpl departmentDaoImpl = new DepartmentDaoImpl(mDataHelper.getDb(), operatorId);
                    // For a non-positive id nothing happens: no delete runs, no message shows and
                    // the confirmation stays open.
                    if (depId > 0) {
                        try {
                            // A return value above zero counts as success; 0 falls through to the
                            // failure branch.
                            if (departmentDaoImpl.delete(depId) > 0) {
                                sDialog.setTitleText(
                                        getResources().getString(
                                                R.string.SYSTEM_Delete))
                                        .setContentText(
                                                getResources()
                                                        .getString(
                                                                R.string.SYSTEM_Delete_Succeed))
                                        .setConfirmText(
                                                getResources().getString(
                                                        R.string.SYSTEM_Ok))
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(2);
                                // Reloading and rebuilding the adapter removes the deleted node
                                // from the list while the success message is still showing.
                                initDatas();
                                initView();
                            } else {
                                sDialog.setTitleText(
                                        getResources().getString(
                                                R.string.SYSTEM_Delete_Fail))
                                        .setContentText(
                                                getResources()
                                                        .getString(
                                                                R.string.SYSTEM_DataSecurity))
                                        .setConfirmText(
                                                getResources().getString(
                                                        R.string.SYSTEM_Ok))
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(1);

                                // On failure the user sees both the changed dialog and a toast.
                                Toast.makeText(
                                        mContext,
                                        getResources()
                                                .getString(
                                                        R.string.SYSTEM_Delete_Fail),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // An exception only shows a toast; the dialog keeps its confirmation
                            // state.
                            Toast.makeText(
                                    mContext,
                                    getResources().getString(
                                            R.string.SYSTEM_Delete_Fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }).show();
    }

    /*沉浸式状态条*/
    private void setTranslucentStatus() {
        // 判断当前手机版本号 为19以上即4.4以上系统才能用代码来设置
        if (Build.VERSION.SDK_INT >= 19) {
            // 当前的视图窗口对象
            Window win = getWindow();
            // 窗口布局参数
            WindowManager.LayoutParams winParams = win.getAttributes();
            // 状态栏透明标志位
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // 设置给窗口参数
            winParams.flags |= bits;
            // 完成透明状态栏的设置
            win.setAttributes(winParams);
        }

        // 得到系统的SystemBar的管理器
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 必须设置true才用来管理客户端状态栏
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);

    }

    /**
     * A child screen reports which action it took through resultCode, not RESULT_OK, and only
     * those two codes trigger a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches read extras from data without a null check, so they expect the child
        // screen to always return an intent.
        if (requestCode > 0) {
            if (resultCode == DepartmentSetActivity.DepartmentSet_ADD) {
                // Falls back to 0 when the child returns no "operatorid", and that id is then used
                // for the reload.
                operatorId = data.getIntExtra("operatorid", 0);
                initDatas();
                initView();
            }
            if (resultCode == DepartmentSetActivity.DepartmentSet_EDIT) {
                operatorId = data.getIntExtra("operatorid", 0);
                initDatas();
                initView();
            }
            // Runs for any positive request code, even when no reload happened, so leaf taps work
            // again after the child screen closes.
            bTree = true;
        } else if (requestCode == -1) {
            operatorId = data.getIntExtra("operatorid", 0);
            bTree = true;
        }
    }
}

/*
 * Adds or edits one department; the launching intent supplies the mode (DepartmentSet_ADD or
 * DepartmentSet_EDIT), a target record number and the operator id. initView builds the parent
 * spinner through loadDepartments and getDepartment, which fill mDepartmentData and the spinner's
 * name array index for index. A spinner position therefore maps straight to a parent record
 * number, which is kept in superiorDepartment. In edit mode, loadDepartment then fills in the name
 * and moves the spinner to the current parent, so it must run after initView. Saving checks the
 * name and writes through the DAO. Once the success dialog is confirmed, the screen finishes with
 * the mode constant as its result code.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Department;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.DepartmentDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

public class DepartmentSetActivity extends Activity {

    private EditText etDepartmentName;
    private Spinner spDepartment;//父部门

    private ArrayAdapter<String> arrDepartment;// 父部门数组适配

    /**
     * Record number of the chosen parent. -3 matches the "none" entry that getDepartment puts at
     * spinner index 0, and it is what gets stored when no parent is chosen.
     */
    private int superiorDepartment = -3;

    private Context mContext;

    private DataHelper mDataHelper;
    /**
     * Runs parallel to the spinner's names: index 0 is the sentinel with record number -3 and the
     * rest are real departments, so get(position) gives the chosen parent.
     */
    private List<Department> mDepartmentData;

    private Intent mIntent;

    private int operator;

    /**
     * In edit mode, the record being edited. In add mode, the record to preselect as parent, or 0
     * when the caller sent none.
     */
    private int mDepartmentRecNum;

    /**
     * Each constant serves three purposes: as the operator extra, as the caller's request code and
     * as this screen's result code after a successful save.
     */
    public static final int DepartmentSet_ADD = 1;
    public static final int DepartmentSet_EDIT = 2;

    /**
     * Spinner index last selected or computed. Both loaders overwrite it only on a match, so with
     * no match it keeps its earlier value.
     */
    private int mPosition = 0;

    private int operatorId;

    TopBar topBarDepartmentSet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowThemed.setTranslucentStatus(this);

        setContentView(R.layout.activity_department_set);

        mContext = this;

        mDataHelper = DataHelper.getInstance(mContext);

        mIntent = getIntent();
        mDepartmentRecNum = mIntent.getIntExtra("departmentRecNum", 0);
        operatorId = mIntent.getIntExtra("operatorid", 1);
        operator = mIntent.getIntExtra("operator", 0);
        // initView has to come first because loadDepartment reads the views and mDepartmentData it
        // prepares.
        initView();

        switch (operator) {
            case DepartmentSet_EDIT:
                loadDepartment();
                break;

            default:

                break;
        }

    }

    private void initView() {

        etDepartmentName = (EditText) findViewById(R.id.et_departmentset_name);
        spDepartment = (Spinner) findViewById(R.id.actv_departmentset_department);
        topBarDepartmentSet = (TopBar) findViewById(R.id.departmentSet_topBar);
        topBarDepartmentSet.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
                //保存 部门信息
                saveDepartment();
            }

            @Override
            public void leftBtnClick() {
                //退出
                mIntent.putExtra("operatorid", operatorId);
                // Returns RESULT_OK, which the list screen does not treat as a save, so it reloads
                // nothing.
                mIntent.putExtra("operator", operator);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        loadDepartments();
    }

    /**
     * 添加部门
     */
    private void addDepartment() {
        try {
            DepartmentDaoImpl departmentDaoImpl = new DepartmentDaoImpl(mDataHelper.getDb(), operatorId);
            Department department = new Department();
            department.setName(etDepartmentName.getText().toString());
            // superiorDepartment is whatever the spinner last reported, or -3 if it never
            // reported.
            department.setParentId(superiorDepartment);

            // A positive return from add counts as success. Only then does confirming the dialog
            // return DepartmentSet_ADD, which makes the caller reload its list.
            if (departmentDaoImpl.add(department) > 0) {
                SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
                dialog.setTitleText("添加["
                        + etDepartmentName.getText().toString() + "]成功");
                dialog.setConfirmText("确定");
                dialog.showCancelButton(false);
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        mIntent.putExtra("departmentRecNum",
                                mDepartmentRecNum);
                        mIntent.putExtra("operatorid", operatorId);

                        mIntent.putExtra("operator",
                                operator);
                        setResult(DepartmentSet_ADD, mIntent);
                        finish();
                    }
                });

                dialog.show();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
                dialog.setTitleText("添加["
                        + etDepartmentName.getText().toString() + "]失败！");
                dialog.setConfirmText("确定");
                dialog.showCancelButton(false);
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(null);
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception shows the error dialog and leaves the screen open for another try.
            SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
            dialog.setTitleText("添加["
                    + etDepartmentName.getText().toString() + "]错误！");
            dialog.setConfirmText("确定");
            dialog.showCancelButton(false);
            dialog.setCancelClickListener(null);
            dialog.setConfirmClickListener(null);
            dialog.show();
        }
    }

    /**
     * 修改部门
     */
    private void editDepartment() {
        DepartmentDaoImpl departmentDaoImpl = new DepartmentDaoImpl(mDataHelper.getDb(), operatorId);

        // Stays -1 when getById finds no record, which sends control to the failure dialog.
        int uid = -1;

        try {
            Department department = (Department) departmentDaoImpl.getById(mDepartmentRecNum);

            if (department != null) {
                // The loaded record is changed in place, so fields not set here keep what getById
                // loaded.
                department.setRecNum(mDepartmentRecNum);
                department.setName(etDepartmentName.getText().toString());
                department.setParentId(superiorDepartment);
                uid = departmentDaoImpl.edit(department);
            }

            if (uid > 0) {

                SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
                dialog.setTitleText("修改为["
                        + etDepartmentName.getText().toString() + "]成功");
                dialog.setConfirmText("确定");
                dialog.showCancelButton(false);
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        mIntent.putExtra("departmentRecNum",
                                mDepartmentRecNum);
                        mIntent.putExtra("operatorid", operatorId);

                        mIntent.putExtra("operator", operator);

                        setResult(DepartmentSet_EDIT, mIntent);
                        finish();
                    }
                });

                dialog.show();
            } else {

                SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
                dialog.setTitleText("修改为["
                        + etDepartmentName.getText().toString() + "]失败！");
                dialog.setConfirmText("确定");
                dialog.showCancelButton(false);
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(null);
                dialog.show();
            }
        } catch (Exception e) {
            SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
            dialog.setTitleText("修改为["
                    + etDepartmentName.getText().toString() + "]错误！");
            dialog.setConfirmText("确定");
            dialog.showCancelButton(false);
            dialog.setCancelClickListener(null);
            dialog.setConfirmClickListener(null);
            dialog.show();
        }
    }

    private void loadDepartment() {

        DepartmentDaoImpl departmentDaoImp = new DepartmentDaoImpl(mDataHelper.getDb(), operatorId);

        Department department = (Department) departmentDaoImp.getById(mDepartmentRecNum);
        etDepartmentName.setText(department.getName());
        // Puts the cursor after the loaded name; select-all applies on later focus.
        etDepartmentName.setSelection(etDepartmentName.getText().length());
        etDepartmentName.setSelectAllOnFocus(true);

        superiorDepartment = department.getParentId();
        topBarDepartmentSet.setTitleText("修改  "
                + department.getName());

        // Finds the parent's index; for example, parent 4 at list index 2 selects spinner row 2.
        // With no match, mPosition keeps its value, which is 0 (the "none" entry) in edit mode,
        // because the edited record is left out of the list and the earlier search could not match
        // it.
        for (int i = 0; i < mDepartmentData.size(); i++) {
            Department depart = mDepartmentData.get(i);

            if (superiorDepartment == depart.getRecNum()) {
                mPosition = i;
                break;
            }
        }

        spDepartment.setSelection(mPosition);
    }

    /*
     * 获取部门
     */
    private String[] getDepartment() {
        DepartmentDaoImpl departmentDaoImp = new DepartmentDaoImpl(mDataHelper.getDb(), operatorId);
        List<ObjectT> objs = departmentDaoImp.getAll();
        mDepartmentData = new ArrayList<>();
        // One extra slot holds the "none" entry at index 0. In edit mode the edited record is
        // skipped, so objs.size() slots are enough: with 5 rows, index 0 is "none" and the other 4
        // fill 1 to 4.
        String[] departmentName = new String[objs.size() + 1];

        if (operator == DepartmentSet_EDIT) {
            departmentName = new String[objs.size()];
        }

        departmentName[0] = getResources().getString(R.string.DepartmentSet_NoUpDep);

        // Sentinel paired with names[0]; its -3 record number is what choosing "none" writes to
        // superiorDepartment.
        Department superior = new Department();
        superior.setName("无");
        superior.setParentId(-3);
        superior.setRecNum(-3);
        mDepartmentData.add(superior);

        // i counts the rows kept, so names[i + 1] and mDepartmentData stay in step.
        int i = 0;
        for (int j = 0; j < objs.size(); j++) {


            Department department = (Department) objs.get(j);

            // Edit mode keeps every row except the one being edited, so a department cannot be
            // offered as its own parent; add mode keeps all rows.
            if (department.getRecNum() != mDepartmentRecNum && operator == DepartmentSet_EDIT) {
                mDepartmentData.add(department);
                departmentName[i + 1] = department.getName();
                i++;
            } else if (operator == DepartmentSet_ADD) {

                mDepartmentData.add(department);
                departmentName[i + 1] = department.getName();
                i++;
            }

        }

        return departmentName;
    }

    /**
     * 加载父部门
     */
    private void loadDepartments() {

        String[] departNames = getDepartment();
        arrDepartment = new ArrayAdapter<>(
                mContext,
                android.R.layout.simple_spinner_item, departNames);
        arrDepartment
                .setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spDepartment.setAdapter(arrDepartment);

        // Preselects the record passed in, which in add mode is the long-pressed parent. For
        // example, departmentRecNum 12 at list index 3 selects row 3, so the new department's
        // parent defaults to 12.
        for (int i = 0; i < mDepartmentData.size(); i++) {
            Department depart = mDepartmentData.get(i);

            if (mDepartmentRecNum == depart.getRecNum()) {
                mPosition = i;
                break;
            }
        }

        spDepartment.setSelection(mPosition);
        spDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                mPosition = arg2;
                // Turns the spinner row into a parent record number through the parallel list.
                superiorDepartment = mDepartmentData.get(arg2).getRecNum();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * 保存部门
     */
    private void saveDepartment() {

        // Nothing is written unless the name is non-empty.
        if (checkInput()) {
            switch (operator) {
                case DepartmentSet_ADD:
                    addDepartment();
                    break;
                case DepartmentSet_EDIT:
                    // Falls through to default, which only breaks.
                    editDepartment();
                default:
                    break;
            }
        }

    }

    /**
     * 检测输入
     */
    private boolean checkInput() {
        // Only an exactly empty name is rejected; a name of spaces passes.
        if (etDepartmentName.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入部门名称！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing without setResult returns RESULT_CANCELED with no data, so the list screen
            // reloads nothing. The slide animation replaces the default exit transition.
            finish();
            overridePendingTransition(R.anim.activity_in_left,
                    R.anim.activity_out_right);
        }

        return super.onKeyDown(keyCode, event);
    }

}

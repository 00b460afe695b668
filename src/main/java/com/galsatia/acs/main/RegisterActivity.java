/*
 * Drives phone-number registration and login against a web service, in either real-server mode
 * (checkbox ticked, stored address and port) or demo mode (address and port typed in). doClick
 * resolves the server and port, then starts a verification-code request, a register request or a
 * mail-apply dialog, handing mHandler to the tasks. mHandler, created on the UI thread, turns
 * results into UI changes: a 180-second countdown that re-enables the code button, a follow-up
 * login when registering returns -5, and persisting the settings before HomeActivity starts. State
 * is shared through SharePreferenceFactory keys that initView reads back on the next launch, and
 * through the fields time and operatorId.
 */
package com.galsatia.acs.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galsatia.acs.HomeActivity;
import com.galsatia.acs.R;
import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.DebugLog;
import com.galsatia.utils.SharePreferenceFactory;
import com.galsatia.webservice.bean.ErrorValue;
import com.galsatia.webservice.task.GetVertifyCodeServiceTask;
import com.galsatia.webservice.task.LoginServiceTask;
import com.galsatia.webservice.task.RegisterServiceTask;
import com.galsatia.webservice.task.SendEMailApplyTask;

public class RegisterActivity extends Activity {

    EditText etTelephone;//输入电话号码
    EditText etVertifyCode;//输入验证码
    EditText etServerIp;//输入服务器IP地址
    EditText etServerPost;//输入服务器端口号
    /**
     * Ticked means real-server mode, where the stored service server and port are used. Unticked
     * means demo mode, where the text of etServerIp and etServerPost replaces them.
     */
    CheckBox cbAccessServer;//是否连接到实际服务器

    Button btnVertifyCode;//获取验证码按钮，如果输入的电话号码是11位，则触发
    Button btnLogin;//登录按钮，仅在触发了获取验证码后触发

    Context mContext;//当前类上下文
    /**
     * Passed to the register and login tasks and to HomeActivity. onCreate always ends up setting
     * it to OperatorDaoImpl.OPERATOR_ADMIN.
     */
    int operatorId;//操作员ID

    /**
     * Set to 180 on the UI thread, decremented by the countdown thread and read by the handler
     * when it builds the button label.
     */
    private int time;//验证码倒计时秒数
    Thread timeThread;//验证码倒计时线程

    DataHelper mDataHelper = null;//数据库操作


    /**
     * 跳转标志，跳转到主界面
     */
    public static final int SWITCH_MAINACTIVITY = 0X1001;

    /**
     * 消息标志，获取验证码的结果
     */
    public static final int SWITCH_VERIFICATION_CODE = 0X1002;

    /**
     * 消息标志，倒计时更新
     */
    public static final int SWITCH_VERIFICATION_UPDATE = 0X1003;

    /**
     * 消息标志，计时结束
     */
    public static final int SWITCH_VERIFICATION_OVER = 0X1004;

    /**
     * 消息标志，登录
     */
    public static final int SWITCH_VERIFICATION_LOGIN = 0X1005;

    /**
     * 消息标志，邮件发送成功
     */
    public static final int SWITCH_SENDEMAIL = 0X1006;

    /**
     * 消息处理器
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        // The Handler is built during field initialisation, so it belongs to the thread creating
        // the activity, which is the main thread. Every case therefore runs on the UI thread, even
        // when a background thread sends the message. Returning false lets the Handler's own
        // handleMessage run as well; it is not overridden here.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_MAINACTIVITY:
                    //检查服务器是真实还是演示
                    if (cbAccessServer.isChecked()) {
                        // The link state is stored as the text "true" or "false". initView reads
                        // it back with the default "true", so a first launch starts in real-server
                        // mode.
                        SharePreferenceFactory.write(mContext, "SystemLinkState", "true");
                    } else {
                        SharePreferenceFactory.write(mContext, "SystemLinkState", "false");
                    }
                    //设置服务器的ip地址、端口号、用户电话保存到配置
                    // In real-server mode the stored server stays; the typed fields count only in
                    // demo mode, where doClick has already checked the port.
                    String server = SharePreferenceFactory.getServiceServer(mContext);
                    int port = SharePreferenceFactory.getServicePort(mContext);
                    if (!cbAccessServer.isChecked()) {
                        server = etServerIp.getText().toString();
                        port = Integer.parseInt(etServerPost.getText().toString());
                    }
                    String phone = etTelephone.getText().toString();
                    SharePreferenceFactory.setServiceServer(mContext, server);
                    SharePreferenceFactory.setServicePort(mContext, port);
                    SharePreferenceFactory.write(mContext, "SystemUserTelephone", phone);
                    SharePreferenceFactory.write(mContext, "SystemLinkIP", server);
                    // The port is stored as text so that initView can put it straight back into
                    // etServerPost in demo mode.
                    SharePreferenceFactory.write(mContext, "SystemLinkPort", Integer.toString(port));

                    //跳转到主界面
                    Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
                    intent.putExtra("operatorid", operatorId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
                    // finish removes this screen, so Back from HomeActivity does not return to
                    // registration.
                    finish();
                    break;
                case SWITCH_VERIFICATION_CODE:
                    // arg1 holds the outcome of the code request. Zero or below is a failure whose
                    // text comes from ErrorValue; anything positive is a success.
                    int result = msg.arg1;
                    if (result <=0) {
                        SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
                        dialog.setTitleText(ErrorValue.getErrorMessage(result));
                        dialog.setConfirmText("确定");
                        dialog.showCancelButton(false);
                        dialog.setCancelClickListener(null);
                        dialog.show();
                        //获取验证码失败
                        ErrorValue.getErrorMessage(result);
                        // On failure the code button is re-enabled at once so the user can retry,
                        // and login stays blocked.
                        btnVertifyCode.setEnabled(true);
                        btnLogin.setEnabled(false);
                        timeThread = new Thread();

                    }else{
                        Toast.makeText(mContext, "获取验证码已发送", Toast.LENGTH_SHORT).show();
                        btnVertifyCode.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.blue_button_background));
                        btnVertifyCode.setEnabled(false);
                        btnLogin.setEnabled(true);
                        //获取验证码成功，开始接受消息进行180秒的倒计时
                        time = 180;
                        timeThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Each pass posts an update, then sleeps one second and
                                // decrements. Starting from 180, updates are sent for 180, 179 …
                                // 0, and the loop leaves once time reaches -1. The label shows
                                // time as it is when the handler runs, which can be one behind the
                                // value at the moment of sending.
                                while (!Thread.currentThread().isInterrupted() && time >= 0) {
                                    mHandler.sendEmptyMessage(SWITCH_VERIFICATION_UPDATE);
                                    try {
                                        Thread.sleep(1000);
                                        time--;
                                    } catch (InterruptedException e) {
                                        // Setting the interrupt flag again makes the while
                                        // condition false. time is not decremented on that pass.
                                        Thread.currentThread().interrupt();
                                    }
                                }
                                // After a full run time is -1, so the reset message is sent. If an
                                // interrupt stops the loop while time is still above 1, no reset
                                // is sent and the code button stays disabled.
                                if (time <= 1) {
                                    mHandler.sendEmptyMessage(SWITCH_VERIFICATION_OVER);
                                }
                            }
                        });
                        timeThread.start();
                    }
                    break;
                case SWITCH_VERIFICATION_UPDATE:
                    //180秒倒计时中，不断向GUI进程发送的消息
                    btnVertifyCode.setText(time + "秒后重新获取");
                    break;
                case SWITCH_VERIFICATION_OVER:
                    // Only the code button is reset here. btnLogin stays enabled, so a code that
                    // already arrived can still be used.
                    btnVertifyCode.setText("获取验证码");
                    btnVertifyCode.setEnabled(true);
                    btnVertifyCode.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case SWITCH_VERIFICATION_LOGIN:
                    // Reached when registering returns -5; see the register callback in doClick.
                    loginServerCheck();
                    break;
                case SWITCH_SENDEMAIL:
                    dialogEmail();
                    break;
            }
            return false;
        }
    });

    /**
     * 输入框监听，检测输入的是否是电话号码，以及输入是否是11位数
     */
    TextWatcher mEditText = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Every edit forces the phone field visible.
            etTelephone.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the length is checked. A 10-character entry keeps the button disabled, and 11
            // or more characters of any kind enable it.
            if (etTelephone.getText().length() >= 11) {
                //电话号码输入正确，触发获取验证码按钮
                btnVertifyCode.setEnabled(true);
                btnVertifyCode.setTextColor(getResources().getColor(R.color.blue));
            } else {
                //电话号码输入不正确，不触发获取验证码按钮
                btnVertifyCode.setEnabled(false);
                btnVertifyCode.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏透明
        WindowThemed.setTranslucentStatus(this);

        // The layout must be set before initView, because findViewById returns null without it.
        setContentView(R.layout.activity_register);

        mContext = this;

        //获取外部传入的操作员ID
        Intent intent = getIntent();
        operatorId = intent.getIntExtra("operatorId", 0);
        // Whatever the intent held, the tasks and HomeActivity receive OPERATOR_ADMIN.
        operatorId = OperatorDaoImpl.OPERATOR_ADMIN;
        //将软件版本信息保存到配置
        SharePreferenceFactory.write(this, "VersionName", getVersionName());

        //初始化控件
        initView();
        //打开数据库
        if (mDataHelper == null || !mDataHelper.isOpen()) {
            // The database opened here is the one sendEMailApply reads through getDb for the
            // registration row.
            mDataHelper = DataHelper.getInstance(this);
            mDataHelper.Open();
        }
    }


    //初始化控件，同时根据是否连接实际服务器，来控制连接服务器进程的显示隐藏
    private void initView() {
        etTelephone = (EditText) findViewById(R.id.etTelephone);
        etVertifyCode = (EditText) findViewById(R.id.etVertifyCode);
        etServerIp = (EditText) findViewById(R.id.etServerIP);
        etServerPost = (EditText) findViewById(R.id.etServerPost);
        btnVertifyCode = (Button) findViewById(R.id.btnVertifyCode);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        cbAccessServer = (CheckBox) findViewById(R.id.cbAccessServer);

        btnVertifyCode.setText("获取验证码");
        btnVertifyCode.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
        btnLogin.setBackground(getResources().getDrawable(R.drawable.gray_button_background));
        // Both buttons start disabled. The text watcher enables the code button, and a successful
        // code request enables login.
        btnVertifyCode.setEnabled(false);
        btnLogin.setEnabled(false);

        //输入框动态监听
        etTelephone.addTextChangedListener(mEditText);
        //监听，是否连接真实服务器，并且根据监听的结果显示或隐藏服务器输入区域
        cbAccessServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRLyout(isChecked);
            }
        });

        //判断是否连接实际服务器
        if(SharePreferenceFactory.read(mContext, "SystemLinkState", "true").equals("true")){
            cbAccessServer.setChecked(true);
        }else{
            cbAccessServer.setChecked(false);
            //从系统中获取服务器连接信息
            String ip = SharePreferenceFactory.read(mContext, "SystemLinkIP", "");
            String port = SharePreferenceFactory.read(mContext, "SystemLinkPort", "");
            etServerIp.setText(ip);
            etServerPost.setText(port);
        }

    }

    //设置是否连接实际服务器
    private void setRLyout(boolean checkState) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.llyoutRegister);
        if (checkState) {
            //连接的是实际服务器，把缓存中的服务器IP与端口设置为实际服务器，并且隐藏输入IP地址与端口的进程
            SharePreferenceFactory.setServiceServer(mContext, "203.0.113.10");
            SharePreferenceFactory.setServicePort(mContext, 80);
            ll.setVisibility(View.GONE);
        } else {
            //连接的是模拟服务器，显示输入IP地址与端口的进程
            ll.setVisibility(View.VISIBLE);
        }
    }

    //按钮点击处理
    public void doClick(View v) {
        //获取输入的信息
        String serviceServer = SharePreferenceFactory.getServiceServer(this);
        int servicePort = SharePreferenceFactory.getServicePort(this);
        // In demo mode the typed IP and port take the place of the stored ones; a port that is
        // not a number stops here with a hint.
        if (!cbAccessServer.isChecked()) {
            serviceServer = etServerIp.getText().toString();
            try {
                servicePort = Integer.parseInt(etServerPost.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(mContext, "请输入正确的端口号", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String telephone = etTelephone.getText().toString();
        String vertifyCode = etVertifyCode.getText().toString();

        switch (v.getId()) {
            case R.id.btnVertifyCode://获取验证码
                //开启一个线程，发送验证码
                btnVertifyCode.setEnabled(false);
                new GetVertifyCodeServiceTask(mHandler, this, serviceServer, servicePort, telephone).execute();
                break;
            case R.id.btnLogin://登录
                //开启一个线程，进行登录
                try {
                    RegisterServiceTask register = new RegisterServiceTask(operatorId, mHandler, this, serviceServer, servicePort, telephone, vertifyCode);
                    register.setOnWebServiceResult(new OnWebServiceResult() {
                        @Override
                        public void OnExecute(Object result) {
                            // The register task delivers an Integer. -5 leads to a login through
                            // the handler, other values of zero or below show an error dialog, and
                            // positive values do nothing here.
                            Integer ret = (Integer) result;
                            // A register result of -5 triggers a login attempt through the handler
                            // instead; the task's own dialog is off, so other refusals are shown
                            // here.
                            if (ret == -5) {
                                mHandler.sendEmptyMessage(SWITCH_VERIFICATION_LOGIN);
                            } else if (ret <= 0) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
                                dialog.setTitleText(ErrorValue.getErrorMessage(ret));
                                dialog.setConfirmText("确定");
                                dialog.show();
                            }
                        }
                    });
                    // The task's own dialog is turned off before execute, so this callback alone
                    // reports failures.
                    register.setShowDialog(false);
                    register.execute();

                    // The number is saved whatever the register result turns out to be.
                    SharePreferenceFactory.setUserMobileNumber(mContext, etTelephone.getText().toString());
                } catch (Exception e) {
                    // A failure while building or starting the task is only logged; the user sees
                    // nothing.
                    DebugLog.e("RegisterActivity.onClick.btnLogin:", e);
                }
                break;
            case R.id.btn_send_email_apply:
                sendEMailApply();
                break;
            default:
                break;
        }

    }

    /**
     * Runs from the handler on the UI thread. It resolves the server, port, phone and code the
     * same way doClick does, then starts the login task with mHandler and saves the number.
     */
    private void loginServerCheck() {
        //获取输入的信息
        String serviceServer = SharePreferenceFactory.getServiceServer(this);
        int servicePort = SharePreferenceFactory.getServicePort(this);
        if (!cbAccessServer.isChecked()) {
            serviceServer = etServerIp.getText().toString();
            servicePort = Integer.parseInt(etServerPost.getText().toString());
        }
        String telephone = etTelephone.getText().toString();
        String vertifyCode = etVertifyCode.getText().toString();
        try {
            LoginServiceTask login = new LoginServiceTask(operatorId, mHandler, this, serviceServer, servicePort, telephone, vertifyCode);
            login.execute();
            SharePreferenceFactory.setUserMobileNumber(mContext, etTelephone.getText().toString());
        } catch (Exception e) {
            DebugLog.e("RegisterActivity.loginServerCheck:", e);
        }
    }

    //输入已注册的手机号，发送申请邮件
    private void sendEMailApply() {
        SweetAlertDialog swDialog = new SweetAlertDialog(mContext, 7);
        swDialog.setCustomImage(android.R.drawable.ic_dialog_info);
        swDialog.setTitleText("请输入已注册的手机号");
        swDialog.setCancelText("取消");
        swDialog.setCancelClickListener(null);
        swDialog.showCancelButton(true);
        swDialog.setConfirmText("确定");

        swDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The phone number is read from the dialog's edit field.
                String telephone = sDialog.getContentEditView().getText().toString();
                try {
                    // Text that is not a number throws here and is answered by the toast in the
                    // catch. A numeric entry such as "123" passes this step but fails the length
                    // check, and the dialog stays open.
                    Long phone = Long.parseLong(telephone);
                    phone.toString().equals(telephone);
                    if (telephone.length() != 11) {
                        Toast.makeText(mContext, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                    }else{
                        // The dialog closes only for an entry that parses and is 11 characters
                        // long.
                        sDialog.dismiss();
                        String content ="\n";


                        //获取数据库注册信息
                        RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(mDataHelper.getDb());
                        // Without a registration row the mail carries no database part.
                        RegisterKey rk = registerKeyDaoImpl.get();
                        //获取手机SN
                        String telephoneSN  = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // The mail body is built in order: the typed number with the device id,
                        // then the stored registration row if one exists, then the number that a
                        // successful switch to the home screen last saved.
                        content+="用户提交的手机{" + "\"telephone=" + telephone + "\",\"telephoneSN=" + telephoneSN+ "\"}\n\n";
                        if (rk != null)
                            content+="数据库信息{" + "\"telephone=" + rk.getTelephone() + "\",\"strCode=" + rk.getStrCode() + "\"}\n\n";
                        content+="读取ini保存的手机号{" + "\"telephone=" + SharePreferenceFactory.read(mContext, "SystemUserTelephone", "") + "\"}\n\n";


                        //发送带手机号的邮件
                        SendEMailApplyTask sendEmail = new SendEMailApplyTask(mContext, telephone);
                        sendEmail.setContent(content);
                        sendEmail.setOnWebServiceResult(new OnWebServiceResult() {
                            @Override
                            public void OnExecute(Object result) {
                                // Any result other than the text "Error" counts as success, and
                                // the handler then shows the confirmation on the UI thread.
                                if (!((String)result).equals("Error")){
                                    mHandler.sendEmptyMessage(SWITCH_SENDEMAIL);
                                }
                            }
                        });
                        sendEmail.execute();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        swDialog.show();
        // The hint is cleared only after show.
        swDialog.setContentEditHint("");
    }

    private void dialogEmail(){
        // The dialog confirms the mail and tells the user to request a new code after 30 minutes.
        SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2)
                .setTitleText("已经发送成功")
                .setContentText("\n30分钟后重新获取验证码登录\n如多次失败请联系技术人员\n")
                .setConfirmText("确定!")
                .setCancelClickListener(null);
        dialog.setConfirmClickListener(null).show();
    }

    /**
     * Returns the package versionName, or null if the lookup fails. onCreate stores the result
     * under "VersionName".
     */
    private String getVersionName() {
        String version = null;
        PackageManager packageManager = this.getPackageManager();
        try {
            version = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}

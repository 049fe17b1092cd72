/*
 * Shows the current user's account balance, a list of fixed recharge packages and a footer where
 * any amount can be typed, and starts a payment for the chosen one. A cached balance is shown at
 * once, and a fresh one arrives later through the NotificationCenter subscriber; it is subscribed
 * in initData and unsubscribed in onDestroy. The text watcher turns the typed amount into a count
 * of ten times that amount and shows it in curCountText, which the charge button then reads. List
 * rows also pay ten times their amount. Outside the test environment, payment goes through Pay;
 * inside it, a web pay screen opens.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.data.AccountBalanceData;
import com.tencent.now.app.userinfomation.data.MoneyCountProvider;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.pay.Pay;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class AccountBalanceActivity extends LiveCommonTitleActivity implements TextWatcher,
        ThreadCenter.HandlerKeyable {


    /**
     * Prefix for each row's price text, so the 6 package reads "¥6".
     */
    public static final String MONEY_RMB = "¥";

    /**
     * Intent extra read into fromSource in initData, defaulting to 0 when absent, and attached to
     * every report this screen sends.
     */
    public static final String KEY_FROM = "from";
    public static final int FROM_SELF_CENTER = 1;
    public static final int FROM_VIDEO_ROOM = 2;

    public static final String TAG = AccountBalanceActivity.class.getSimpleName();
    private TextView balanceText;
    private EditText countInput;
    private TextView curCountText;
    private Button chargeButton;
    private View footerView;
    private View headView;
    private ListView rechargeList;

    /**
     * Snapshot of the input taken before each edit, so a rejected edit can be rolled back.
     */
    private String lastText;
    /**
     * Package prices. Each row shows the price and ten times the price as the count, and a tap
     * pays that count, so 30 pays 300.
     */
    private static final int[] rechargeAmounts = new int[]{6, 30, 98, 198, 298};
    private int fromSource;
    private User user;
    private MoneyCountProvider moneyCountProvider;
    public static final String URL =
            "https://live-app.example/mobile/consumption_history.html?_bid=2334";
    private TextView balanceTipText;

    /**
     * Receives balance results posted after queryBalance. Null data is ignored. On failure, a
     * toast appears and the text already shown, such as the cached balance, stays.
     */
    private Subscriber<AccountBalanceData> balanceSubscriber = new Subscriber<AccountBalanceData>() {
        @Override
        public void onEvent(AccountBalanceData data) {
            if (data != null) {
                if (data.success) {
                    balanceText.setVisibility(View.VISIBLE);
                    balanceText.setText(String.valueOf(data.balance));
                } else {
                    UIUtil.showToast("余额拉取失败", false);
                    balanceText.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes into balanceText.
        setContentView(R.layout.activity_account_balance);
        initView();
        initData();
        // Built after initData so that fromSource already holds the intent extra.
        ReportTask report = new ReportTask().setModule("account").setAction("view")
                .put("source", fromSource);
        report.send();
    }

    @Override
    public void onDestroy() {
        unInitData();
        balanceText.removeTextChangedListener(this);
        // Drops any ThreadCenter work keyed to this activity, so none of it runs after the screen
        // is gone.
        ThreadCenter.clear(this);
        super.onDestroy();
    }


    public void initView() {

        setTitle(getString(R.string.setting_account));
        actionBar.setRightText(getString(R.string.account_bill), com.tencent.av.R.color.black);
        actionBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToBillView();
            }
        });

        // Inflated without a parent because the ListView attaches them as header and footer below.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_balance_list_head, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_account_balance,
                null);

        countInput = (EditText) footerView.findViewById(R.id.count_input);
        curCountText = (TextView) footerView.findViewById(R.id.cur_count);
        chargeButton = (Button) footerView.findViewById(R.id.charge);

        balanceText = (TextView) headView.findViewById(R.id.balance);

        Drawable drawable = getResources().getDrawable(R.drawable.account_balance_icon);
        // setCompoundDrawables draws using the drawable's own bounds, so the 20dp square size must
        // be set before the call.
        drawable.setBounds(0, 0, DeviceManager.dip2px(this, 20), DeviceManager.dip2px(this, 20));
        balanceTipText = (TextView) headView.findViewById(R.id.balance_tip);
        balanceTipText.setCompoundDrawables(null, null, drawable, null);
        balanceTipText.setCompoundDrawablePadding(DeviceManager.dip2px(this, 3));

        rechargeList = (ListView) findViewById(R.id.rechange_list);

        // Passing false makes the header and footer unselectable. The header still takes position
        // 0, which itemClickListener adjusts for.
        rechargeList.addHeaderView(headView, null, false);
        rechargeList.addFooterView(footerView, null, false);

        rechargeList.setOnItemClickListener(itemClickListener);
        rechargeList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RechangeBalanceAdapter adapter = new RechangeBalanceAdapter();
        rechargeList.setAdapter(adapter);

        countInput.addTextChangedListener(this);

        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the derived count in curCountText, not the typed amount. Typing 12.5
                    // leaves 125 there, which is what gets paid. Text that does not parse only
                    // logs.
                    int pureCount = Integer.valueOf(curCountText.getText().toString());
                    // Counts above 500000 are refused with a toast; 0 or less asks for input
                    // instead.
                    if (pureCount > 500000) {
                        UIUtil.showToast(R.string.over_max_pay, false);
                        LogUtil.i(AccountBalanceActivity.TAG, "over max pay");
                    } else {
                        if (pureCount > 0) {
                            if (!BasicUtils.isTestEnvironment()) {
                                pay(pureCount, true);
                            }else{
                                webPay(pureCount, true);
                            }
                        } else {
                            UIUtil.showToast(R.string.please_input_pay, false);
                        }
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e(TAG, e.toString());
                }
            }
        });
    }

    public void initData() {
        moneyCountProvider = new MoneyCountProvider();
        NotificationCenter.getInstance().subscribe(AccountBalanceData.class, balanceSubscriber);
        Account account = (Account) QTContext.getInstance().get("account_service");
        user = UserManager.getInstance().getCurrentUser();
        fromSource = getIntent().getIntExtra(KEY_FROM, 0);

        // With no current user, uin 0 is used both for the cache lookup and for the query.
        long cachedBalance = moneyCountProvider.getCachedBalance(user != null ? user.getUin() : 0);
        balanceText.setText(String.valueOf(cachedBalance));
        // Offline, only the cached balance is shown and no query is sent.
        if (!ChannelManager.getInstance().isNetworkAvailable()) {
            UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.av.R.string.network_failed2), false);
        } else {
            moneyCountProvider.queryBalance(user != null ? user.getUin() : 0);
        }
    }

    public void unInitData() {
        NotificationCenter.getInstance().unsubscribe(AccountBalanceData.class, balanceSubscriber);
    }

    /**
     * 测试的时候使用
     * @param defineAccount 是否定额购买
     */
    public void webPay(final int count, final boolean defineAccount) {
        // Passes the count under the "bugcount" extra to WebPayActivity. The "test" extra marks
        // the launch.
        Intent intent = new Intent(AccountBalanceActivity.this, WebPayActivity.class);
        intent.putExtra("test", "test");
        intent.putExtra("bugcount",count);
        startActivity(intent);
    }

    /**
     * @param defineAccount 是否定额购买
     */
    public void pay(final int count, final boolean defineAccount) {
        // Starts the payment with the given count. The listener below handles success, cancel and
        // failure.
        Pay.pay(AccountBalanceActivity.this, this, count, null, new Pay.OnPayResultListener() {
            @Override
            public void onSuccess(int count) {
                UIUtil.showToast(getString(R.string.charge_success) + count, false);
                // After success, the balance is fetched again both through the provider, whose
                // result reaches balanceSubscriber, and through BalanceHelper, unless the network
                // is down.
                if (!ChannelManager.getInstance().isNetworkAvailable()) {
                    UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.av.R.string
                            .network_failed2), false);
                } else {
                    moneyCountProvider.queryBalance(user != null ? user.getUin(): 0);
                    BalanceHelper.queryBalanceByUin(AppRuntime.getAccountInfo().getUin(),
                            AppRuntime.getAccountInfo().getSigKey());
                }
                // Clearing the input re-enters onTextChanged, which resets curCountText to "0".
                countInput.setText("");
                // The module is "define_account" when defineAccount is true, otherwise
                // "account_suc"; every caller in this activity passes true.
                ReportTask reportTask = new ReportTask().setModule(defineAccount?"define_account":"account_suc").setAction("click")
                        .put("obj1", count).put("source", fromSource);
                reportTask.send();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(APMidasResponse response) {
                // This one result code gets the bank-limit message; every other failure gets the
                // generic charge-failed toast.
                if (response.resultCode == 100007) {
                    UIUtil.showToast(R.string.over_bank_max_pay, false);
                } else {
                    UIUtil.showToast(getString(R.string.charge_failed), false);
                }
                LogUtil.e(TAG, "charge_failed,responseCode=" + response.resultCode
                        + "responseMsg=" + response.getResultMsg());
            }
        });
        // Sent as soon as the payment is started, before any result, so it counts attempts rather
        // than successes.
        ReportTask task = new ReportTask().setModule("account").setAction("click").
                put("obj1", count).put("source", fromSource);
        task.send();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        // Taken before every change, including those made by setText inside onTextChanged.
        lastText = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Input is capped at 5 characters. A longer entry is replaced by the previous text, and
        // the cursor goes to the end of the restored text. For example, a 6-character entry
        // restores 5 characters with the cursor at 5, the end. The setText call runs this watcher
        // again with the restored text.
        if (charSequence.length() > 5) {
            countInput.setText(lastText);
            countInput.setSelection(countInput.getText().length());
        } else {
            try {
                // Clearing the field shows a count of 0 rather than keeping the last value.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    curCountText.setText("0");
                } else if (isValidateNum(charSequence.toString())) {
                    double curCount = Double.valueOf(charSequence.toString());
                    // The cast truncates toward zero, so "2.5" gives 25 and "3." gives 30. A lone
                    // "." passes isValidateNum but makes Double.valueOf throw, which is only
                    // logged and leaves curCountText unchanged.
                    long pureCount = (long) (curCount * 10);
                    curCountText.setText(String.valueOf(pureCount));
                } else {
                    // Rejected text, such as two decimal places, is rolled back to lastText, and
                    // this watcher runs again on the restored value.
                    countInput.setText(lastText);
                    countInput.setSelection(countInput.getText().length());
                }
            } catch (NumberFormatException e) {
                LogUtil.i(TAG, e.toString());
            }

        }
    }

    /**
     * Accepts text with no dot, or with at most one character after the first dot. For "2.5",
     * index 1 is not below length minus 2 (1), so it passes. For "0.05", index 1 is below 2, so it
     * fails.
     */
    public boolean isValidateNum(String count) {
        int index = count.indexOf(".");
        if (index < 0 || index >= count.length() - 2) {
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Caches a row's two TextViews so recycled rows skip findViewById.
     */
    class ViewHolder {

        public TextView moneyText;
        public TextView numberText;
    }

    public class RechangeBalanceAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return rechargeAmounts.length;
        }

        @Override
        public Object getItem(int i) {
            return rechargeAmounts[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new row is inflated and tagged with its holder only when there is no convertView to
         * reuse. Recycled rows reuse the tag and just get new text.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            if (convertView == null) {
                convertView = LayoutInflater.from(AccountBalanceActivity.this).inflate(R.layout
                        .item_rechange_balance, viewGroup, false);
                ViewHolder holder2 = new ViewHolder();
                holder2.numberText = (TextView) convertView.findViewById(R.id.rechange_num);
                holder2.moneyText = (TextView) convertView.findViewById(R.id.rechange_money);
                convertView.setTag(holder2);
            }

            ViewHolder holder2 = (ViewHolder) convertView.getTag();

            holder2.moneyText.setText(MONEY_RMB + rechargeAmounts[i]);
            // The count shown is ten times the price, the same value a tap on the row pays.
            holder2.numberText.setText(String.valueOf(rechargeAmounts[i] * 10));

            return convertView;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // the list header takes position 0
            int position = i - 1;
            // The header shifts list positions by one, so i - 1 indexes rechargeAmounts. The
            // footer sits at i = 6, giving 5, which fails this check and is ignored. Tapping the
            // "30" row gives i = 2 and pays 300.
            if (position < rechargeAmounts.length) {
                if(!BasicUtils.isTestEnvironment()){
                    pay(rechargeAmounts[i - 1] * 10, true);
                }else{
                    webPay(rechargeAmounts[i - 1] * 10, true);
                }
            }
        }
    };

    public void jumpToBillView() {

        // The timestamp and version code make each opening request a distinct URL.
        String url = URL + "&_t=" + System.currentTimeMillis() +
                "&_v=" + BasicUtils.getVersionCode();
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        StartWebViewHelper.startWebView(this, intent);
        // Reports the bill page view only after the web view has been started.
        ReportTask reportTask = new ReportTask().setModule("account_bill").setAction("view");
        reportTask.send();
    }


}

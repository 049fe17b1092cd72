/*
 * Shows the saved login accounts in a RecyclerView list, one swipeable row per LoginAccountInfo,
 * and passes taps and deletions to an AccountInfoClickListener. onBindViewHolder compares each
 * row's uid with the running account's uid. The current account's row shows a tip and a check
 * mark, and it can't be swiped, tapped or deleted. Every other row can be swiped to show a delete
 * button, and its body can be tapped. The list and the listener can both be swapped at any time,
 * and the listener may stay null.
 */
package com.tencent.now.app.settings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.SwipeMenuLayout;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.nowod.R;

import java.util.ArrayList;

public class AccountHistoryAdapter extends RecyclerView.Adapter<AccountHistoryAdapter.AccountViewHolder> {

    final String TAG = "AccountInfoAdapter";

    /**
     * Backing list that is read by position. getItemCount calls size() on it with no null check,
     * so it must be non-null before the RecyclerView asks for the count.
     */
    private ArrayList<LoginAccountInfo> accountInfos = null;
    /**
     * May be null. Both click handlers check it before calling, so clicks with no listener do
     * nothing except close the swipe menu.
     */
    AccountInfoClickListener clickListener = null;

    public AccountHistoryAdapter(ArrayList<LoginAccountInfo> accountInfos) {
        this.accountInfos = accountInfos;
    }

    public void setClickListener(AccountInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the whole list and redraws every row, because there is no item-level diff.
     */
    public void setAccountInfos(ArrayList<LoginAccountInfo> accountInfos) {
        this.accountInfos = accountInfos;
        notifyDataSetChanged();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent and the application context. Because the parent is null, the
        // root's layout_* attributes from the XML are not applied.
        View view = LayoutInflater.from(AppRuntime.getContext()).inflate(R.layout.layout_accountchange_item, null);
        return new AccountViewHolder<LoginAccountInfo>(view);
    }

    @Override
    public void onBindViewHolder(final AccountViewHolder holder, int position) {

        final LoginAccountInfo accountInfo = accountInfos.get(position);

        holder.avatarView.setData(accountInfo.getHeadLogo());
        // login types 0 and 18 are QQ logins
        if (accountInfo.getLoginType() == 0
                || accountInfo.getLoginType() == 18)
            holder.typeLogoView.setImageResource(R.drawable.account_qq);
        else
            holder.typeLogoView.setImageResource(R.drawable.account_wechat);
        holder.nameView.setText(accountInfo.getUserName());

        // Appending an empty string turns the id into a String, so the text overload of setText is
        // always used.
        holder.idView.setText(accountInfo.getExternalShowId() + "");
        LogUtil.i(TAG, "data uid is " + accountInfo.getUid() + " run uid is " + AppRuntime.getAccountInfo().getUid()
                + " lcsReady " + AppRuntime.getLcsClient().isAccountReady());
        // Rows are recycled. A holder last bound to another account may still carry swipe state
        // and listeners, so this branch resets them to null as well as showing the markers.
        if (accountInfo.getUid() == AppRuntime.getAccountInfo().getUid()) {
            holder.tipsView.setVisibility(View.VISIBLE);
            holder.selectView.setVisibility(View.VISIBLE);
            ((SwipeMenuLayout)holder.itemView).setSwipeEnable(false);
            holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(null);
            holder.itemView.findViewById(com.tencent.av.R.id.container).setOnClickListener(null);
        } else {
            holder.tipsView.setVisibility(View.GONE);
            holder.selectView.setVisibility(View.GONE);
            ((SwipeMenuLayout)holder.itemView).setSwipeEnable(true);
            View bt_delete = holder.itemView.findViewById(R.id.tv_delete);
            // Each bind puts in a new listener that captures this row's accountInfo, so a recycled
            // holder never reports the account it showed before.
            bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null)
                        clickListener.onAccountDelete(accountInfo);
                    ((SwipeMenuLayout)holder.itemView).closeMenu();
                    LogUtil.i(TAG, "data uid is " + accountInfo.getUid() + " run uid is " + AppRuntime.getAccountInfo().getUid()
                            + " lcsReady " + AppRuntime.getLcsClient().isAccountReady());
                }
            });

            View rl_container = holder.itemView.findViewById(com.tencent.av.R.id.container);
            // Tapping the row body reports the account. Only rows that aren't the current account
            // reach this branch.
            rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onAccountClick(accountInfo);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return accountInfos.size();
    }

    /**
     * Looks up the six child views once per inflated row so binding doesn't search the tree again.
     */
    static class AccountViewHolder<LoginAccountInfo> extends RecyclerView.ViewHolder {

        ColorfulAvatarView avatarView;
        ImageView typeLogoView;
        TextView nameView;
        TextView idView;
        TextView tipsView;
        ImageView selectView;

        public AccountViewHolder(View itemView) {
            super(itemView);
            avatarView = (ColorfulAvatarView) itemView.findViewById(com.tencent.av.R.id.avatar);
            typeLogoView = (ImageView) itemView.findViewById(R.id.accounttype_logo);
            nameView = (TextView) itemView.findViewById(R.id.account_name);
            idView = (TextView) itemView.findViewById(R.id.account_id);
            tipsView = (TextView) itemView.findViewById(R.id.accounttype_logintips);
            selectView = (ImageView) itemView.findViewById(R.id.accounttype_select);
        }
    }

    /**
     * Both callbacks get the exact LoginAccountInfo bound to the row.
     */
    public interface AccountInfoClickListener {
        public void onAccountClick(LoginAccountInfo item);
        public void onAccountDelete(LoginAccountInfo item);
    }
}

/*
 * Shows a locally held profile beside one fetched from QQ, and lets the user pick, field by field,
 * which value goes into a merged profile. onCreate takes all three profiles from the shared
 * SyncQQUserInfoMgr singleton; when no merged profile exists it starts from a copy of the local
 * one. compareProfiles then builds one row per field: a two-way choice row where the two sides
 * differ, or a read-only row otherwise. Each choice view carries its row type as a tag and is kept
 * in compareViews, so onClick can find the pair, flip the marks and call applySelection to write
 * the chosen side into mergedInfo. Saving hands mergedInfo back to the manager, and any
 * notification from the manager closes the page.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.SyncUserInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.UserCenterLabelItemView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.dialog.MarriedWheelSlidingDialog;
import com.tencent.now.app.userinfomation.logic.SyncQQUserInfoMgr;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class SynMergeProfileActivity extends LiveCommonTitleActivity implements View.OnClickListener, Observer
{

    /**
     * Exclusive upper bound of the interest-tag types scanned in compareProfiles, so types 1 to 7
     * are checked.
     */
    public static final int labelCount = 8;//兴趣标签类型遍历的上界
    /**
     * Added to a raw interest-tag type to get its row type: tag type 1 becomes row 7
     * (LABEL_TYPE_PLACE) and 7 becomes 13 (LABEL_TYPE_GAME). applyInterestTag uses the literal 6
     * for the same step.
     */
    public static final int offset = 6;//兴趣标签类型到选择项类型的偏移

    /**
     * Row types for interest tags, each equal to tag type plus offset; they start at 7, so they
     * never clash with the field row types 0 to 6.
     */
    public static final int LABEL_TYPE_FOOD = 8;//美食
    public static final int LABEL_TYPE_PLACE = 7;// 去过的地方
    public static final int LABEL_TYPE_BRAND = 9;// 常用品牌
    public static final int LABEL_TYPE_SPORTS = 10;// 运动
    public static final int LABEL_TYPE_FILM = 11;//电影
    public static final int LABEL_TYPE_STAR = 12;// 明星
    public static final int LABEL_TYPE_GAME = 13;// 游戏

    protected LayoutInflater inflater;
    /**
     * Row types for single fields. They double as view tags, as keys of compareViews and
     * compareItems, and as the cases of setHeaderText and applySelection.
     */
    private final int typeNick = 0;
    private final int typeGender = 1;
    private final int typeLocation = 2;
    private final int typeProfession = 3;
    private final int typeCollege = 4;
    private final int typeSignature = 5;
    private final int typeAvatar = 6;



    /**
     * Maps a row type to its (local view, QQ view) pair. The local view is always first, which
     * onClick relies on when it flips the two.
     */
    SparseArray<Pair<View, View>> compareViews = new SparseArray<>();// 记录合并选择项



    protected Button saveButton;

    protected SyncQQUserInfoMgr syncUserInfoMgr;
    /**
     * Profile that selections are written into and that saving hands back to the manager; it
     * starts as the manager's custom profile or as a copy of nowInfo.
     */
    protected SyncUserInfo.UserInfo mergedInfo;
    protected SyncUserInfo.UserInfo nowInfo;
    protected SyncUserInfo.UserInfo qqInfo;
    protected LinearLayout contentLayout;


    /**
     * Leaves at once when the manager says its sync data is not ready, before any profile field is
     * read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sync_merge_profile_activity);
        if (!SyncQQUserInfoMgr.getInstance().isSyncDataOk(this.toString()))
        {

            finish();
        }
        else
        {
            syncUserInfoMgr = SyncQQUserInfoMgr.getInstance();
            mergedInfo = syncUserInfoMgr.getCustomUserInfo();
            nowInfo = syncUserInfoMgr.getNowUserInfo();
            qqInfo = syncUserInfoMgr.getQqUserInfo();
            // 合并资料为空时取本地资料
            if (mergedInfo == null)
            {
                try
                {
                    // Copies by serializing nowInfo and parsing the bytes into a fresh message, so
                    // later selections change the copy and not nowInfo. If parsing throws, the
                    // exception is only printed and mergedInfo stays null.
                    byte[] nowData = nowInfo.toByteArray();
                    SyncUserInfo.UserInfo mergeInfo = new SyncUserInfo.UserInfo();
                    mergeInfo.mergeFrom(nowData);
                    mergedInfo = mergeInfo;
                }
                catch (InvalidProtocolBufferMicroException e)
                {
                    e.printStackTrace();
                }
            }
            // Views must exist before compareProfiles runs, because it appends rows to
            // contentLayout.
            initViews();
            compareProfiles();
            new ReportTask().setModule("detail_page").setAction("expo").send();// 页面曝光
        }

    }

    private void initViews()
    {

        actionBar.setLeftText("上一步");
        actionBar.setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new ReportTask().setModule("detail_page").setAction("return_click").send();// 返回上一页
                // Back handling is wrapped so that an IllegalStateException it throws is printed
                // instead of ending the tap with a crash.
                try
                {
                    onBackPressed();
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
            }
        });
        getTitleBar().setTransparentStyle();


        // The add*Row methods append to this layout in call order, which fixes the order of rows
        // on screen.
        contentLayout = (LinearLayout) this.findViewById(com.tencent.av.R.id.content);
        inflater = LayoutInflater.from(contentLayout.getContext());
        saveButton = (Button) this.findViewById(R.id.btn_save);
        // The confirm label is set only when the picture count is within the limit. Otherwise the
        // layout's own button text stays, and saving leads to the picture screen (see submitSync).
        if (!SyncQQUserInfoMgr.getInstance().hasTooManyPics())
        {
            saveButton.setText("确认合并");
        }
        saveButton.setOnClickListener(this);

        // Registered here and removed in onDestroy, so update can close this page while it is
        // alive.
        SyncQQUserInfoMgr.getInstance().addObserver(this);
    }

    /**
     * Any notification closes the page whatever data holds; the zero animations make it vanish
     * with no transition.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        SyncQQUserInfoMgr.getInstance().deleteObserver(this);
    }

    private void compareProfiles()
    {

        // Nothing is built unless both source profiles exist. Read-only rows queued in
        // compareItems are appended at the end, after every choice row.
        if (nowInfo != null && qqInfo != null)
        {

            SyncQQUserInfoMgr.HeadPicInfo local = syncUserInfoMgr.getNowHeadPicInfo();
            SyncQQUserInfoMgr.HeadPicInfo qq = syncUserInfoMgr.getQqHeadPicInfo();

            if (local != null && qq != null)
            {
                // Passing false keeps the highlight the avatar layout starts with; addAvatarRow
                // changes it only when the flag is true.
                addAvatarRow(local.url, qq.url, false);
            }

            if (!nowInfo.nick.get().equals(qqInfo.nick.get()))
            {
                // True when the merged nick already matches QQ, in which case addTextCompareRow
                // checks the QQ side. Equal nicks give a read-only row instead.
                boolean nowUser = mergedInfo.nick.get().equals(qqInfo.nick.get());
                addTextCompareRow(nowInfo.nick.get(), qqInfo.nick.get(), typeNick, nowUser);
            }
            else
            {
                addUnableRow(nowInfo.nick.get(), 0);
            }

            //性别与婚恋状态是否一样
            if (nowInfo.gender.get() != qqInfo.gender.get() && (nowInfo.gender.get() == 1 || qqInfo.gender.get() == 1 || nowInfo.love_status.get() != qqInfo.love_status.get()))
            {
                // A choice row appears only when the genders differ and either side is gender 1 or
                // the love statuses differ. For example, genders 0 and 2 with equal statuses fall
                // to the read-only branch showing the local value. QQ is preselected when the
                // merged gender equals QQ's; love_status plays no part here or in applySelection,
                // which copies gender only.
                boolean nowUser = mergedInfo.gender.get() == qqInfo.gender.get();

                String nowText = null, qqText = null;
                if (nowInfo.gender.get() == 1)
                {
                    nowText = "男";
                }
                else
                {
                    nowText = "女";
                }

                // Statuses 1 to 4 index marriageOptions from 0, so status 3 appends
                // marriageOptions[2] between spaces; any other value adds nothing.
                if (nowInfo.love_status.get() >= 1 && nowInfo.love_status.get() <= 4)
                {
                    nowText = nowText + " " + MarriedWheelSlidingDialog.marriageOptions[nowInfo.love_status.get() - 1] + " ";
                }

                if (qqInfo.gender.get() == 1)
                {
                    qqText = "男";
                }
                else
                {
                    qqText = "女";
                }

                if (qqInfo.love_status.get() >= 1 && qqInfo.love_status.get() <= 4)
                {
                    qqText = qqText + " " + MarriedWheelSlidingDialog.marriageOptions[qqInfo.love_status.get() - 1] + " ";
                }

                addTextCompareRow(nowText, qqText, typeGender, nowUser);
            }
            else
            {
                String nowText = null;
                if (nowInfo.gender.get() == 1)
                {
                    nowText = "男";
                }
                else
                {
                    nowText = "女";
                }

                if (nowInfo.love_status.get() >= 1 && nowInfo.love_status.get() <= 4)
                {
                    nowText = nowText + " " + MarriedWheelSlidingDialog.marriageOptions[nowInfo.love_status.get() - 1] + " ";
                }

                addUnableRow(nowText, 1);
            }

            String[] jobArray = getResources().getStringArray(R.array.job_items);

            // Profession codes 1 to length-1 index job_items directly. A code of 0 or one out of
            // range becomes an empty string, which chooseText treats as no value.
            String nowJob = nowInfo.profession.get() >= 1 && nowInfo.profession.get() < jobArray.length ? jobArray[nowInfo.profession.get()] : "";
            String qqJob = qqInfo.profession.get() >= 1 && qqInfo.profession.get() < jobArray.length ? jobArray[qqInfo.profession.get()] : "";
            String defaultJob =  mergedInfo.profession.get() >= 1 && mergedInfo.profession.get() < jobArray.length ? jobArray[mergedInfo.profession.get()] : "";

            chooseText(qqJob, nowJob, defaultJob, typeProfession);
            chooseText(qqInfo.college.get(), nowInfo.college.get(), mergedInfo.college.get(), typeCollege);
            chooseText(qqInfo.signature.get(), nowInfo.signature.get(), mergedInfo.signature.get(), typeSignature);

            //兴趣标签

            List<SyncUserInfo.InterestTag> nowList = nowInfo.interest_tag_list.get();
            List<SyncUserInfo.InterestTag> qqList = qqInfo.interest_tag_list.get();


            // For each tag type 1 to 7, the last entry of that type in each list wins, and a
            // missing type gives an empty list. The row type is i + offset, so i = 2 yields 8,
            // LABEL_TYPE_FOOD.
            for (int i = 1; i < labelCount; i++)
            {
                List<SyncUserInfo.InterestTag> mergedList = mergedInfo.interest_tag_list.get();
                List<String> nowLabels = new ArrayList<>();
                List<String> qqLabels = new ArrayList<>();
                List<String> mergeLabels = new ArrayList<>();
                for (SyncUserInfo.InterestTag tag : mergedList)
                {
                    if (tag.type.get() == i)
                    {
                        mergeLabels = tag.tag_values.get();
                    }
                }
                for (SyncUserInfo.InterestTag tag : nowList)
                {

                    if (tag.type.get() == i)
                    {
                        nowLabels = tag.tag_values.get();
                    }
                }
                for (SyncUserInfo.InterestTag tag : qqList)
                {
                    if (tag.type.get() == i)
                    {
                        qqLabels = tag.tag_values.get();
                    }
                }
                chooseLabels(qqLabels, nowLabels, mergeLabels, i + offset);

            }

            // LinkedHashMap keeps insertion order, so read-only rows come out as profession,
            // college, signature, then tag rows 7 to 13, each only if it was recorded.
            Iterator<Map.Entry<Integer, Object>> it = compareItems.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Integer, Object> entry = it.next();
                int tag = entry.getKey();
                Object client = entry.getValue();
                // String values become plain read-only rows and lists become label rows.
                if (client instanceof String)
                {
                    addUnableRow((String) client, tag);

                }
                else if (client instanceof List<?>)
                {
                    List<String> labels = (List<String>) client;
                    addLabelRow(labels, tag);
                }

            }
        }
    }

    /**
     * Holds read-only rows by type until compareProfiles appends them; a later put for the same
     * type would replace the earlier value.
     */
    LinkedHashMap<Integer, Object> compareItems = new LinkedHashMap<>();

    /**
     * Applies chooseText's rule to label lists: a choice row when both sides are non-empty and
     * differ, otherwise the non-empty side is queued read-only, and nothing at all when both are
     * empty. List.equals compares in order, so the same labels in another order count as
     * different.
     */
    private void chooseLabels(List<String> qqLabels, List<String> nowLabels, List<String> mergeLabels, int type)
    {

        if (qqLabels.size() > 0 && nowLabels.size() > 0)// 本地和第三方都有值不同时展示选择项
        {
            if (!qqLabels.equals(nowLabels))
            {
                // True preselects the QQ side in addLabelCompareRow.
                boolean isDefault = mergeLabels.equals(qqLabels);
                addLabelCompareRow(nowLabels, qqLabels, type, isDefault);
            }
            else
            {
                compareItems.put(type, nowLabels);
            }

        }
        else if (nowLabels.size() > 0)
        {
            compareItems.put(type, nowLabels);
        }
        else if (qqLabels.size() > 0)
        {
            compareItems.put(type, qqLabels);
        }
    }

    /**
     * Both values non-empty and different give a choice row, with QQ preselected when defaultText
     * equals it. Equal values or a single non-empty side are queued read-only, and both empty
     * gives no row. Example: qq "A" with now "" queues "A".
     */
    private void chooseText(String qqText, String nowText, String defaultText, int type)
    {

        if (!TextUtils.isEmpty(qqText) && !TextUtils.isEmpty(nowText))// 本地和第三方都有值不同时展示选择项
        {
            if (!qqText.equals(nowText))
            {
                boolean isDefault = defaultText.equals(qqText);
                addTextCompareRow(nowText, qqText, type, isDefault);
            }
            else
            {
                compareItems.put(type, nowText);
            }
        }
        else if (!TextUtils.isEmpty(nowText) && TextUtils.isEmpty(qqText))
        {
            compareItems.put(type, nowText);
        }
        else if (!TextUtils.isEmpty(qqText) && TextUtils.isEmpty(nowText))
        {
            compareItems.put(type, qqText);
        }
    }

    /**
     * Both backgrounds are tagged typeAvatar, so a tap on either routes through onClick to
     * applySelection. When the flag is true, the QQ background is highlighted and the local one
     * cleared.
     */
    private void addAvatarRow(String avatarUrl1, String avatarUrl2, boolean isNowAvatar)
    {

        TextView title = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 30 dp gap converted to pixels; the same spacing goes above every row header.
        params.topMargin = DeviceManager.dip2px(AppRuntime.getContext(), 30);
        title.setText("选择头像");

        title.setTextColor(this.getResources().getColorStateList(com.tencent.av.R.color.gray_7));
        title.setTextSize(12);
        contentLayout.addView(title, params);

        View rl = inflater.inflate(R.layout.user_info_avatar_compare_layout, contentLayout, false);

        ImageView avatar1 = (ImageView) rl.findViewById(R.id.avatar_now);
        ImageView avatar1Bg = (ImageView) rl.findViewById(R.id.avatar_now_bg);
        avatar1Bg.setTag(typeAvatar);
        // The image loads asynchronously, with the default avatar shown until it arrives.
        ImageLoader.getInstance().displayImage(avatarUrl1, avatar1, ImageUtil.getDisplayImageOptions(R.drawable.raffle_default_avatar));

        ImageView avatar2 = (ImageView) rl.findViewById(R.id.avatar_qq);
        ImageView avatar2Bg = (ImageView) rl.findViewById(R.id.avatar_qq_bg);
        avatar2Bg.setTag(typeAvatar);
        ImageLoader.getInstance().displayImage(avatarUrl2, avatar2, ImageUtil.getDisplayImageOptions(R.drawable.raffle_default_avatar));
        contentLayout.addView(rl);

        avatar1Bg.setOnClickListener(this);
        avatar2Bg.setOnClickListener(this);

        if (isNowAvatar)
        {
            avatar1Bg.setBackgroundDrawable(null);
            avatar2Bg.setBackgroundResource(R.drawable.user_avatar_qq_pressed_bg);

        }
        compareViews.put(typeAvatar, new Pair<>(avatar1Bg, avatar2Bg));
    }

    /**
     * Appends a header, then a local/QQ text pair with two check views tagged with the row type.
     * When the flag is true the QQ check is set and the local one cleared; when false the layout's
     * starting icons stay. The pair is stored under the type for onClick.
     */
    private void addTextCompareRow(String title1Str, String title2Str, int type, boolean isNowCity)
    {
        TextView title = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceManager.dip2px(AppRuntime.getContext(), 30);

        setHeaderText(type, title);
        contentLayout.addView(title, params);

        View rl = inflater.inflate(R.layout.user_info_compare_layout, contentLayout, false);

        TextView title1 = (TextView) rl.findViewById(R.id.title1);
        title1.setText(title1Str);

        TextView title2 = (TextView) rl.findViewById(R.id.title2);
        title2.setText(title2Str);
        contentLayout.addView(rl);

        ImageView check1 = (ImageView) rl.findViewById(R.id.check_now);
        check1.setOnClickListener(this);
        ImageView check2 = (ImageView) rl.findViewById(R.id.check_qq);
        check2.setOnClickListener(this);

        check1.setTag(type);
        check2.setTag(type);

        if (isNowCity)
        {
            check2.setImageResource(R.drawable.check_sync_profile);
            check1.setImageResource(R.drawable.uncheck_sync_profile);
        }
        compareViews.put(type, new Pair<>(check1, check2));
    }

    /**
     * Works like addTextCompareRow, but each side shows a label list instead of a text.
     */
    private void addLabelCompareRow(List<String> title1Str, List<String> title2Str, int type, boolean isNowCity)
    {
        TextView title = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceManager.dip2px(AppRuntime.getContext(), 30);

        setHeaderText(type, title);
        contentLayout.addView(title, params);

        View rl = inflater.inflate(R.layout.user_info_label_compare_view, contentLayout, false);

        UserCenterLabelItemView title1 = (UserCenterLabelItemView) rl.findViewById(R.id.label_item1);
        title1.setLabels(title1Str);

        UserCenterLabelItemView title2 = (UserCenterLabelItemView) rl.findViewById(R.id.label_item2);
        title2.setLabels(title2Str);

        contentLayout.addView(rl);

        ImageView check1 = (ImageView) rl.findViewById(R.id.check_now);
        check1.setOnClickListener(this);
        ImageView check2 = (ImageView) rl.findViewById(R.id.check_qq);
        check2.setOnClickListener(this);

        check1.setTag(type);
        check2.setTag(type);

        if (isNowCity)
        {
            check2.setImageResource(R.drawable.check_sync_profile);
            check1.setImageResource(R.drawable.uncheck_sync_profile);
        }
        compareViews.put(type, new Pair<>(check1, check2));
    }

    /**
     * A read-only label row: it is tagged with its type but gets no click listener, so it never
     * reaches applySelection.
     */
    private void addLabelRow(List<String> title1Str, int type)
    {
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceManager.dip2px(AppRuntime.getContext(), 30);

        setHeaderText(type, title);
        contentLayout.addView(title, params);

        View rl = inflater.inflate(R.layout.user_info_label_single_view, contentLayout, false);
        UserCenterLabelItemView title1 = (UserCenterLabelItemView) rl.findViewById(R.id.label_item);
        rl.setTag(type);
        title1.setLabels(title1Str);
        contentLayout.addView(rl);

    }

    /**
     * A read-only text row for equal or one-sided values; like addLabelRow, it has no listener.
     */
    private void addUnableRow(String title1Str, int type)
    {

        TextView title = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceManager.dip2px(AppRuntime.getContext(), 30);

        setHeaderText(type, title);
        contentLayout.addView(title, params);

        View rl = inflater.inflate(R.layout.user_info_unable_layout, contentLayout, false);
        rl.setTag(type);
        TextView title1 = (TextView) rl.findViewById(com.qq.tencent.R.id.title);
        title1.setText(title1Str);
        contentLayout.addView(rl);

    }

    /**
     * Styles the header and sets its text by row type. typeAvatar and any unlisted type get no
     * text here, and addAvatarRow sets its own header.
     */
    private void setHeaderText(int type, TextView title)
    {
        title.setTextSize(12);
        title.setTextColor(this.getResources().getColorStateList(com.tencent.av.R.color.gray_7));
        switch (type)
        {
            case typeNick:
                title.setText("选择个人昵称");
                break;
            case typeGender:
                title.setText("选择性别/情感状况");
                break;
            case typeLocation:
                title.setText("选择地址信息");
                break;
            case typeProfession:
                title.setText("选择职业");
                break;
            case typeCollege:
                title.setText("选择学校");
                break;
            case typeSignature:
                title.setText("选择个人说明");
                break;
            case LABEL_TYPE_PLACE:
                title.setText("选择去过的地方");
                break;
            case LABEL_TYPE_FOOD:
                title.setText("选择喜欢的美食");
                break;

            case LABEL_TYPE_BRAND:
                title.setText("选择常用的品牌");
                break;

            case LABEL_TYPE_SPORTS:
                title.setText("选择喜欢的运动");
                break;

            case LABEL_TYPE_FILM:
                title.setText("选择看过的电影");
                break;

            case LABEL_TYPE_STAR:
                title.setText("选择喜欢的明星");
                break;

            case LABEL_TYPE_GAME:
                title.setText("选择喜欢的游戏");
                break;

        }
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            // mergedInfo is stored in the manager before submitSync, so it is stored even when
            // submitSync only shows a toast or opens the picture screen.
            case R.id.btn_save:
                new ReportTask().setModule("detail_page").setAction("save_click").send();// 同步
                setResult(RESULT_OK);
                syncUserInfoMgr.setCustomUserInfo(mergedInfo);
                syncUserInfoMgr.setPicSource(3);
                submitSync();
                break;
            case R.id.check_now:
            case R.id.avatar_now_bg:
                new ReportTask().setModule("detail_page").setAction("select").send();// 进行简单选择
                // The tag is the row type set in the add*Row methods; it picks the pair from
                // compareViews and the field in applySelection.
                int tag1 = (Integer) v.getTag();
                ImageView imageNow = (ImageView) compareViews.get(tag1).first;
                ImageView imageQQ = (ImageView) compareViews.get(tag1).second;
                applySelection(tag1, true);
                // Avatars show the choice by background, all other rows by check icon.
                if (tag1 == typeAvatar)
                {
                    imageNow.setBackgroundResource(R.drawable.user_avatar_now_pressed_bg);
                    imageQQ.setBackgroundDrawable(null);
                }
                else
                {
                    imageNow.setImageResource(R.drawable.check_sync_profile);
                    imageQQ.setImageResource(R.drawable.uncheck_sync_profile);
                }
                break;
            case R.id.check_qq:
            case R.id.avatar_qq_bg:
                new ReportTask().setModule("detail_page").setAction("select").send();// 进行简单选择
                int tag2 = (Integer) v.getTag();
                ImageView imageNow2 = (ImageView) compareViews.get(tag2).first;
                ImageView imageQQ2 = (ImageView) compareViews.get(tag2).second;
                applySelection(tag2, false);
                if (tag2 == typeAvatar)
                {
                    imageNow2.setBackgroundDrawable(null);
                    imageQQ2.setBackgroundResource(R.drawable.user_avatar_qq_pressed_bg);
                }
                else
                {
                    imageQQ2.setImageResource(R.drawable.check_sync_profile);
                    imageNow2.setImageResource(R.drawable.uncheck_sync_profile);
                }
                break;
        }
    }

    /**
     * With too many pictures the picture-picking screen opens instead; otherwise a head-picture
     * choice must already have been made.
     */
    protected void submitSync()
    {

        if (!SyncQQUserInfoMgr.getInstance().hasTooManyPics())
        {

            // 同步头像时先对头像列表做处理
            if (syncUserInfoMgr.getHeadPicChoice() != 0)
            {
                // Reached only when the choice is non-zero, and applySelection sets it to 1 or 2
                // on an avatar tap; 0 leads to the toast. The list the manager returns is cleared
                // and refilled in place with the local pictures, then the chosen synced picture is
                // appended once, skipped if contains finds it already.
                List<SyncQQUserInfoMgr.HeadPicInfo> localHeadPicList = SyncQQUserInfoMgr.getInstance().getHeadPicInfoList();
                List<SyncQQUserInfoMgr.HeadPicInfo> headPicList = SyncQQUserInfoMgr.getInstance().getSelectHeadPicList();
                // 先清空数据源
                headPicList.clear();
                if (localHeadPicList.size() > 0)
                {
                    headPicList.addAll(localHeadPicList);
                }
                SyncQQUserInfoMgr.HeadPicInfo syncSelectedInfo = SyncQQUserInfoMgr.getInstance().getSelectedHeadPic();
                if (syncSelectedInfo != null && !headPicList.contains(syncSelectedInfo))
                {// 只有在确认同步时会插入一个同步过来的头像
                    headPicList.add(syncSelectedInfo);
                }
                SyncQQUserInfoMgr.getInstance().saveHeadPicSelection();
            }
            else
            {
                UIUtil.showToast("请选择要同步的资料", true, 1);

            }
        }
        else
        {
            startActivity(new Intent(SynMergeProfileActivity.this, SyncProfilePictureActivity.class));

        }
    }

    /**
     * Copies one tag type from the chosen source into mergedInfo. The first source tag whose type
     * plus 6 equals the row type replaces the first merged entry of that type, or is appended if
     * there is none; row 9, for example, matches tag type 3. If the source has no such tag,
     * mergedInfo is left unchanged.
     */
    private void applyInterestTag(int type, boolean useCurrent)
    {
        List<SyncUserInfo.InterestTag> list = useCurrent ? nowInfo.interest_tag_list.get() : qqInfo.interest_tag_list.get();
        for (SyncUserInfo.InterestTag tag : list)
        {
            if (tag.type.get()+6 == type)
            {
                boolean replaceMerge = false;
                for (int i = 0; i < mergedInfo.interest_tag_list.get().size(); i++)
                {
                    if (mergedInfo.interest_tag_list.get().get(i).get().type.get() == tag.type.get())
                    {
                        mergedInfo.interest_tag_list.get().set(i, tag);
                        replaceMerge = true;
                        break;
                    }
                }
                if (!replaceMerge)
                {
                    mergedInfo.interest_tag_list.add(tag);
                }
                break;
            }
        }
    }

    /**
     * Writes the chosen side's value for one row type into mergedInfo; useCurrent true takes
     * nowInfo and false takes qqInfo.
     */
    private void applySelection(int type, boolean useCurrent)
    {
        String nick;
        int profession;
        int gender;
        String college;
        String myWords;
        switch (type)
        {
            case typeNick:
                nick = useCurrent ? nowInfo.nick.get() : qqInfo.nick.get();
                mergedInfo.nick.set(nick);
                break;
            case typeGender:
                gender = useCurrent ? nowInfo.gender.get() : qqInfo.gender.get();
                mergedInfo.gender.set(gender);
                break;
            // No row is ever built with this type, so the case does nothing.
            case typeLocation:
                break;
            case typeProfession:
                profession = useCurrent ? nowInfo.profession.get() : qqInfo.profession.get();
                mergedInfo.profession.set(profession);
                break;
            case typeCollege:
                college = useCurrent ? nowInfo.college.get() : qqInfo.college.get();
                mergedInfo.college.set(college);
                break;
            case typeSignature:
                myWords = useCurrent ? nowInfo.signature.get() : qqInfo.signature.get();
                mergedInfo.signature.set(myWords);
                break;

            case typeAvatar:
                // The avatar choice goes to the manager rather than mergedInfo: 1 for local and 2
                // for QQ. submitSync reads it back.
                syncUserInfoMgr.setHeadPicChoice(useCurrent ? 1 : 2);
                break;
            case LABEL_TYPE_PLACE:
                applyInterestTag(LABEL_TYPE_PLACE, useCurrent);
                break;
            case LABEL_TYPE_FILM:
                applyInterestTag(LABEL_TYPE_FILM, useCurrent);
                break;
            case LABEL_TYPE_BRAND:
                applyInterestTag(LABEL_TYPE_BRAND, useCurrent);
                break;
            case LABEL_TYPE_SPORTS:
                applyInterestTag(LABEL_TYPE_SPORTS, useCurrent);
                break;
            case LABEL_TYPE_STAR:
                applyInterestTag(LABEL_TYPE_STAR, useCurrent);
                break;
            case LABEL_TYPE_GAME:
                applyInterestTag(LABEL_TYPE_GAME, useCurrent);
                break;
            case LABEL_TYPE_FOOD:
                applyInterestTag(LABEL_TYPE_FOOD, useCurrent);
                break;
        }
    }
}

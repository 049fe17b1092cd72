/*
 * Lets the user pick a hometown as a country plus up to three cascading levels, shown in a popup
 * picker whose columns come from the country's address tree held by ConditionSearchManager. Stored
 * codes from SelectHometownMgr are read into mHometownCode, and buildPickerColumns() turns them
 * into the shared per-column state mData, mSelectedAddresses and mSelectedPosArray. The picker
 * adapter reads that state, and the pick listener rewrites it as the user scrolls. On confirm the
 * selection is encoded as a pipe-separated string and sent through DetailInfoModifier. The
 * ModifyAccountEvent reply then writes the codes back to SelectHometownMgr and updates the
 * displayed text.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.conditionsearch.ConditionSearchManager;
import com.tencent.now.app.common.conditionsearch.data.AddressData;
import com.tencent.now.app.common.conditionsearch.data.BaseAddress;
import com.tencent.now.app.common.widget.CommonListItemView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.DetailInfoModifier;
import com.tencent.now.app.userinfomation.logic.SelectHometownMgr;
import com.tencent.now.app.userinfomation.logic.SyncQQUserInfoMgr;
import com.tencent.now.app.userinfomation.widget.IphonePickerView;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationSelectActivity extends LiveCommonTitleActivity implements View.OnClickListener {

  private CommonListItemView countryItem;
  private CommonListItemView provinceItem;

  private BaseAddress currentAddress;
  private boolean modified = false;

  public static final String NAME_NO_LIMIT = "不限";
  public static final String NAME_NO_LIMIT_PROFILE = "----";
  public static final int INDEX_PRO = 0;
  public static final int INDEX_CIT = 1;
  public static final int INDEX_DIS = 2;
  public static final String KEY_ACTION = "action";
  public static final String KEY_UIN = "uin";
  public static final int ACTION_MODIFY_CITY = 2;

  ConditionSearchManager mConditionSearchManager;
  Object[] mData;
  BaseAddress[] mSelectedAddresses;
  String[] mHometownCode;
  IphonePickerView mPickerView;
  PopupWindow mPickerPopup;
  private boolean mPickFailCache;
  int mColumnCount = 0;
  int[] mSelectedPosArray;
  String mCountryCode = "0";
  private Dialog mProgressDialog;

  IphonePickerView.PickerViewAdapter mAdapter = new IphonePickerView.PickerViewAdapter() {

    @Override
    public String getItemText(int colum, int row) {
      String str = "";
      try {
        if (mData[colum] != null) {
          // A row whose code is "0" is shown as NAME_NO_LIMIT_PROFILE instead of its name, and a
          // null column gives an empty string.
          str = ((BaseAddress) ((List) mData[colum]).get(row)).code.equals("0") ? NAME_NO_LIMIT_PROFILE : ((BaseAddress) ((List) mData[colum]).get(row)).name;
        }
      } catch (IndexOutOfBoundsException e) {
        //out-of-range rows show as empty
      }
      return str;
    }

    @Override
    public int getRowCount(int index) {
      return mData[index] != null ? ((List) mData[index]).size() : 0;
    }

    @Override
    public int getColumnCount() {
      return mColumnCount;
    }
  };

  IphonePickerView.IphonePickListener mListener = new IphonePickerView.IphonePickListener() {

    @Override
    public void onItemSelected(int index, int pos) {
      if (mPickerView == null)
        return;
      switch (index) {
        case INDEX_PRO:
          // The listener is detached so the column refreshes and reselections made inside
          // selectProvince cannot come back into onItemSelected; unlike the city case,
          // selectProvince records the position itself.
          mPickerView.setPickListener(null);
          selectProvince(pos);
          mPickerView.setPickListener(this);
          break;
        case INDEX_CIT:
          mSelectedPosArray[INDEX_CIT] = pos;
          // detach the listener while the following columns are refreshed
          mPickerView.setPickListener(null);
          selectCity(pos);
          mPickerView.setPickListener(this);
          break;
        case INDEX_DIS:
          // Passing null makes selectDistrict read the district list from mData.
          selectDistrict(pos, null);
          break;
      }
    }

    @Override
    public void onConfirm() {
      // Resets the colour that showPicker set when the popup opened.
      provinceItem.extraText.setTextColor(Color.parseColor("#bbbbbb"));
      mPickerPopup.dismiss();
      // Builds country|province|city|district, with an empty field for any level that is unset.
      // For example, country "1" with only province "11" gives "1|11", and the padding loop adds
      // "||" to make "1|11||". A city "22" with no province gives "1||22", which is padded to
      // "1||22|".
      String result = mCountryCode;
      if (!TextUtils.isEmpty(mCountryCode)) {
        boolean cityFaver = false;
        boolean districtFaver = false;
        for (int i = 0; i < mColumnCount; i++) {
          if (mSelectedAddresses != null && mSelectedAddresses[i] != null) {
            if (mSelectedAddresses[i].addressType == 1 && !"0".equals(mSelectedAddresses[i].code)) {
              result = result + "|" + mSelectedAddresses[i].code;
              cityFaver = true;
            } else if (mSelectedAddresses[i].addressType == 2 && !"0".equals(mSelectedAddresses[i].code)) {
              if (!cityFaver) {
                result = result + "|";
              }
              result = result + "|" + mSelectedAddresses[i].code;
              districtFaver = true;
            } else if (mSelectedAddresses[i].addressType == 3 && !"0".equals(mSelectedAddresses[i].code)) {
              if (!districtFaver) {
                result = result + "|";
              }
              result = result + "|" + mSelectedAddresses[i].code;
            }
          }
        }
        // Counts the separators so the result is padded to at least three, keeping the field
        // positions fixed.
        int rCount = 0;
        for (int i = 0; i < result.length(); i++) {
          if (result.charAt(i) == '|') {
            rCount++;
          }
        }
        for (int i = 0; i < 3 - rCount; i++) {
          result = result + "|";
        }
      }
      NewUserCenterInfo.GetPersonalInfoRsp data = PersonalDataManager.getInstance().getMineData();
      // A request is sent only when there is no cached profile or the new string differs from the
      // cached hometown, so confirming an unchanged selection does nothing.
      if (data == null || (result != null && !result.equals(data.user_detail_info.qq_home_town.get()))) {
        // The last argument is this screen's layout id, and modifySubscriber only handles events
        // whose state equals that same id.
        new DetailInfoModifier().modifyDetailInfo(null, null, -100, -100, -100, result, null, R.layout.qq_location_select_activity);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
          mProgressDialog.dismiss();
        }
        // Any earlier progress dialog is dismissed first, so only one is ever referenced; the
        // subscriber closes it when the reply arrives.
        mProgressDialog = UIUtil.showProgressDialog(LocationSelectActivity.this, false);
      }
    }
  };

  public static final int REQ_COUNTRY_CODE = 1000;
  long lastClickTime = 0l;
  final int requestCode = REQ_COUNTRY_CODE;

  private String mHometownText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.qq_location_select_activity);
    mConditionSearchManager = ConditionSearchManager.getInstance();
    // This order is required. buildPickerColumns() reads the codes that loadHometownCodes() loads,
    // and initItemViews() reads mColumnCount and currentAddress that buildPickerColumns() sets.
    // provinceItem is still null during this first buildPickerColumns(), so initItemViews() does
    // the enabling.
    loadHometownCodes();
    buildPickerColumns();
    initItemViews();
    // Paired with the unsubscribe in onDestroy, so events are received for the whole lifetime of
    // the screen.
    NotificationCenter.getInstance().subscribe(com.tencent.hy.kernel.account.ModifyAccountEvent.class, modifySubscriber);
  }

  @Override
  public void onDestroy() {
    // modified is set by a successful save or by a country change, so the report is sent only if
    // one of those happened.
    if (modified) {
      new ReportTask().setModule("edit_base_page")
          .setAction("finish")
          .put("obj1", 2)
          .send();
    }
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
    NotificationCenter.getInstance().unsubscribe(com.tencent.hy.kernel.account.ModifyAccountEvent.class, modifySubscriber);
    super.onDestroy();
  }


  private Subscriber<com.tencent.hy.kernel.account.ModifyAccountEvent> modifySubscriber
      = new Subscriber<com.tencent.hy.kernel.account.ModifyAccountEvent>() {
    @Override
    public void onEvent(com.tencent.hy.kernel.account.ModifyAccountEvent event) {
      LogUtil.i("LocationSelectActivity", "result=" + event.resultCode);
      // Replies arriving after the activity has started finishing are ignored.
      if (!isFinishing()) {
        if (event.state == R.layout.qq_location_select_activity) {
          if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
          }
          if (event.resultCode == 0) {
            modified = true;
            // saveSelectedHometown() also writes the confirmed codes back to SelectHometownMgr, so this
            // text and the stored codes change together. A "不限" result is shown as empty.
            String address = saveSelectedHometown();
            provinceItem.contentText.setText(TextUtils.isEmpty(address) ? address
                : (address.equals(NAME_NO_LIMIT) ? "" : address));
          } else {
            // A failed save shows the server's message when it has one, otherwise the generic
            // failure string, and leaves the stored codes untouched.
            UIUtil.showToast(TextUtils.isEmpty(event.resultMessage) ? getString(R.string.modify_failed): event.resultMessage
                , false, 0);
          }
        }
      }
    }
  };

  /**
   * An empty stored code becomes "0", which means that level is not set. The selections are
   * cleared so that buildPickerColumns() rebuilds them from these codes.
   */
  private void loadHometownCodes() {
    mHometownCode = new String[]{
        TextUtils.isEmpty(SelectHometownMgr.getProvinceCode()) ? "0" : SelectHometownMgr.getProvinceCode(),
        TextUtils.isEmpty(SelectHometownMgr.getCityCode()) ? "0" : SelectHometownMgr.getCityCode(),
        TextUtils.isEmpty(SelectHometownMgr.getDistrictCode()) ? "0" : SelectHometownMgr.getDistrictCode()
    };
    mSelectedAddresses = null;
  }

  private void buildPickerColumns() {
    // With no stored country code nothing is changed, so mCountryCode stays "0", currentAddress
    // stays null, and initItemViews disables the province item.
    if (!TextUtils.isEmpty(SelectHometownMgr.getCountryCode())) {
      mCountryCode = SelectHometownMgr.getCountryCode();
      currentAddress = mConditionSearchManager.getAddress(mCountryCode);
      if (currentAddress == null) {
        //config中尚未加载或无数据
        SyncQQUserInfoMgr.getInstance().fetchPubConfig();
        // Clearing the column state leaves the picker with no columns until the config is fetched.
        mColumnCount = 0;
        mSelectedAddresses = null;
        mData = null;
      } else {
        mColumnCount = currentAddress.getColumnNember();
        // provinceItem is null on the first call from onCreate. It is only set here when
        // buildPickerColumns() is rerun after a country change.
        if (provinceItem != null) {
          if (mColumnCount == 0) {
            provinceItem.setEnabled(false);
            return;
          } else {
            provinceItem.setEnabled(true);
          }
        }
        // Each per-column array has one slot per picker column.
        mData = new Object[mColumnCount];
        mSelectedAddresses = new BaseAddress[mColumnCount];
        //default selected
        this.mSelectedPosArray = new int[mColumnCount];
        if (mColumnCount == 0) {
          return;
        }
        BaseAddress defaultBaseAddress = currentAddress;
        int dataIndex = 0;
        // Walks down the address tree one stored code at a time, skipping "0". Codes
        // {"11","22","0"} with three columns give column 0 as the country's list with "11"
        // selected and column 1 as that province's list with "22" selected. The code after the
        // loop then fills column 2 with that city's list and leaves it unselected. If a code is
        // missing from dataMap, the slot is recorded as null and the walk stops early.
        if (mHometownCode != null) {
          for (int i = 0, len = mHometownCode.length; i < len; i++) {
            if ("0".equals(mHometownCode[i])) {
              continue;
            }
            mData[dataIndex] = defaultBaseAddress.getDataList();
            defaultBaseAddress = defaultBaseAddress.dataMap.get(mHometownCode[i]);
            mSelectedAddresses[dataIndex] = defaultBaseAddress;
            // The position comes from indexOfCode, so a code not found in the list falls back to
            // row 0.
            mSelectedPosArray[dataIndex] = indexOfCode((ArrayList<BaseAddress>) mData[dataIndex], mHometownCode[i]);
            dataIndex++;
            if (defaultBaseAddress == null) {
              return;
            }
          }
        }
        // Nothing stored: column 0 gets the country's list and the selection is that list's "0"
        // entry, which the adapter shows as NAME_NO_LIMIT_PROFILE.
        if (dataIndex == 0) {
          mData[dataIndex] = defaultBaseAddress.getDataList();
          mSelectedAddresses[0] = defaultBaseAddress.dataMap.get("0");
        } else {
          try {
            // Only the next column after the last stored level is filled; any columns beyond it
            // stay null and the adapter gives them zero rows.
            if (dataIndex < mColumnCount)
              mData[dataIndex] = defaultBaseAddress.getDataList();
          } catch (Exception e) {
            //avoid crash
          }
        }
      }
    }
  }

  /**
   * Linear search that returns the first index whose code matches; if none matches it returns 0,
   * the first row.
   */
  private int indexOfCode(ArrayList<? extends BaseAddress> data, String code) {
    int size = data.size();
    int result = 0;
    for (int i = 0; i < size; i++) {
      if (data.get(i).code.equals(code)) {
        return i;
      }
    }
    return result;
  }

  private void initItemViews() {
    countryItem = (CommonListItemView) findViewById(R.id.condition_search_country_item);
    provinceItem = (CommonListItemView) findViewById(R.id.condition_search_province_item);

    setTitle("故乡");
    countryItem.titleView.setText("国家 ");
    // The country name and later the hometown text are shown empty when they equal NAME_NO_LIMIT.
    String name = currentAddress != null ? currentAddress.name : "";
    countryItem.contentText.setText(TextUtils.isEmpty(name) ? "" : (name.equals(NAME_NO_LIMIT) ? "" : name));
    countryItem.setOnClickListener(this);
    provinceItem.titleView.setText("省市");
    provinceItem.setOnClickListener(this);
    if (mColumnCount == 0) {
      provinceItem.setEnabled(false);
    } else {
      provinceItem.setEnabled(true);
      // The stored hometown is shown with its levels joined by "-", the same separator
      // saveSelectedHometown uses.
      mHometownText = SelectHometownMgr.getAddressFromCity("-");
      provinceItem.contentText.setText(TextUtils.isEmpty(mHometownText) ? ""
          : (mHometownText.equals(NAME_NO_LIMIT) ? "" : mHometownText));
    }
  }

  @Override
  public void onBackPressed() {
    // The result is RESULT_OK with an empty intent whether or not anything changed; saves have
    // already gone through DetailInfoModifier.
    setResult(RESULT_OK, new Intent());
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.condition_search_country_item: {
        Intent intent = new Intent(LocationSelectActivity.this, CountrySelectActivity.class);
        // The chosen country is not read from the returned intent: onActivityResult reads it from
        // SelectHometownMgr.
        intent.putExtra("key_country_code", mCountryCode);
        intent.putExtra("key_no_limit_allow", false);
        startActivityForResult(intent, REQ_COUNTRY_CODE);
      }
      break;
      case R.id.condition_search_province_item: {
        showPicker();
      }
      break;
      default:
        break;
    }
  }

  /**
   * A fresh picker view and popup are made on each open. The saved positions are applied before
   * the listener is attached, so restoring them is not taken as a user pick.
   */
  private void showPicker() {
    mPickerView = (IphonePickerView) getLayoutInflater().inflate(R.layout.qq_layout_iphone_picker_view, null);
    mPickerView.setAdapter(mAdapter);
    mPickerPopup = new PopupWindow(mPickerView, -1, -2, true);
    mPickerPopup.setBackgroundDrawable(new ColorDrawable(0));

    for (int i = 0; i < mColumnCount; i++) {
      mPickerView.setSelection(i, mSelectedPosArray[i]);
    }

    mPickerView.setPickListener(mListener);
    try {
      mPickFailCache = false;
      // A failure to show the popup is recorded in mPickFailCache instead of propagating.
      mPickerPopup.showAtLocation((View) countryItem.getParent(), Gravity.BOTTOM, 0, 0);
    } catch (Throwable e) {
      mPickFailCache = true;
    }

    // Highlights the row while the picker is open; onConfirm sets it back to grey.
    provinceItem.extraText.setTextColor(Color.parseColor("#05d380"));
  }

  /**
   * The list is taken from mData unless that column holds the shared empty list, in which case the
   * passed data is used. The pick is stored only when a list exists and pos is within it, so
   * positions from an empty or null column are ignored.
   */
  private void selectDistrict(int pos, ArrayList<BaseAddress> data) {
    if (!Collections.emptyList().equals(mData[INDEX_DIS])) {
      data = (ArrayList<BaseAddress>) mData[INDEX_DIS];
    }
    if (data != null && pos < data.size() && pos >= 0) {
      mSelectedAddresses[INDEX_DIS] = data.get(pos);
      this.mSelectedPosArray[INDEX_DIS] = pos;
    }
  }

  private void selectCity(int pos) {
    try {
      // An index out of range or a missing column falls back to a placeholder with code "0" and
      // type 2, which onConfirm and saveSelectedHometown skip.
      mSelectedAddresses[INDEX_CIT] = (BaseAddress) ((ArrayList) mData[INDEX_CIT]).get(pos);
    } catch (Exception e) {
      mSelectedAddresses[INDEX_CIT] = new BaseAddress(NAME_NO_LIMIT, "0", 2);
    }
    ArrayList<BaseAddress> data = mSelectedAddresses[INDEX_CIT].getDataList();
    // The district column is reset to the new city's first row. If the city has no districts and
    // there are three columns, the district becomes a no-limit entry with a null column, which
    // shows zero rows.
    if (data.size() > 0) {
      mData[INDEX_DIS] = data;
      mSelectedAddresses[INDEX_DIS] = data.get(0);
      this.mSelectedPosArray[INDEX_DIS] = 0;
    } else {
      if (mColumnCount > 2) {
        mSelectedAddresses[INDEX_DIS] = new AddressData.NO_LIMIT_ADDRESS(3);
        mData[INDEX_DIS] = null;
        this.mSelectedPosArray[INDEX_DIS] = 0;
      }
    }
    if (mColumnCount > 2) {
      mPickerView.refreshColumn(INDEX_DIS);
      mPickerView.setSelection(INDEX_DIS, this.mSelectedPosArray[INDEX_DIS]);
    }
  }

  /**
   * A province pick cascades: the cities become the new province's list with row 0 selected, and
   * districts become that city's list with row 0 selected. For example, a province whose first
   * city has no districts leaves, with three columns, a no-limit district and an empty district
   * column. A province with no cities sets both later levels to no-limit.
   */
  private void selectProvince(int pos) {
    mSelectedPosArray[INDEX_PRO] = pos;
    mSelectedAddresses[INDEX_PRO] = (BaseAddress) ((ArrayList) mData[INDEX_PRO]).get(pos);
    ArrayList<BaseAddress> data = mSelectedAddresses[INDEX_PRO].getDataList();
    if (data.size() > 0) {
      mData[INDEX_CIT] = data;
      mSelectedAddresses[INDEX_CIT] = data.get(0);
      mSelectedPosArray[INDEX_CIT] = 0;
      data = mSelectedAddresses[INDEX_CIT].getDataList();
      if (data.size() > 0) {
        mData[INDEX_DIS] = data;
        mSelectedAddresses[INDEX_DIS] = data.get(0);
        mSelectedPosArray[INDEX_DIS] = 0;
      } else {
        if (mColumnCount == 3) {
          mSelectedAddresses[INDEX_DIS] = new AddressData.NO_LIMIT_ADDRESS(3);
          mData[INDEX_DIS] = null;
          mSelectedPosArray[INDEX_DIS] = 0;
        }
      }
    } else {
      if (mColumnCount > 1) {
        mSelectedAddresses[INDEX_CIT] = new AddressData.NO_LIMIT_ADDRESS(2);
        mData[INDEX_CIT] = null;
        mSelectedPosArray[INDEX_CIT] = 0;
        if (mColumnCount == 3) {
          mSelectedAddresses[INDEX_DIS] = new AddressData.NO_LIMIT_ADDRESS(3);
          mData[INDEX_DIS] = null;
          mSelectedPosArray[INDEX_DIS] = 0;
        }
      }
    }
    // The picker is redrawn only for columns that exist, so a one-column country redraws nothing.
    if (mColumnCount > 1) {
      mPickerView.refreshColumn(INDEX_CIT);
      mPickerView.setSelection(INDEX_CIT, mSelectedPosArray[INDEX_CIT]);
      if (mColumnCount == 3) {
        mPickerView.refreshColumn(INDEX_DIS);
        mPickerView.setSelection(INDEX_DIS, mSelectedPosArray[INDEX_DIS]);
      }
    }
  }

  /**
   * The three stored codes are cleared first, so a level not selected ends up empty. Each
   * selection with a non-"0" code is written by its addressType and its name is appended, then the
   * trailing "-" is dropped. A province "A" and a city "B" give "A-B"; no selection gives
   * NAME_NO_LIMIT.
   */
  private String saveSelectedHometown() {
    StringBuilder builder = new StringBuilder();
    SelectHometownMgr.setProvinceCode("");
    SelectHometownMgr.setCityCode("");
    SelectHometownMgr.setDistrictCode("");
    boolean cityFaver = false;
    boolean districtFaver = false;
    for (int i = 0; i < mColumnCount; i++) {
      if (mSelectedAddresses != null && mSelectedAddresses[i] != null) {
        if (!"0".equals(mSelectedAddresses[i].code)) {
          if (mSelectedAddresses[i].addressType == 1) {
            SelectHometownMgr.setProvinceCode(mSelectedAddresses[i].code);
            cityFaver = true;
          } else if (mSelectedAddresses[i].addressType == 2) {
            if (!cityFaver) {
              SelectHometownMgr.setProvinceCode("");
            }
            SelectHometownMgr.setCityCode(mSelectedAddresses[i].code);
            districtFaver = true;
          } else if (mSelectedAddresses[i].addressType == 3) {
            if (!districtFaver) {
              SelectHometownMgr.setCityCode("");
            }
            SelectHometownMgr.setDistrictCode(mSelectedAddresses[i].code);
          }
          builder.append(mSelectedAddresses[i].name).append("-");
        }
      }
    }
    String address = builder.toString();
    return TextUtils.isEmpty(address) ? "不限" : address.substring(0, address.length() - 1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQ_COUNTRY_CODE && resultCode == RESULT_OK) {
      String newCode = SelectHometownMgr.getCountryCode();
      // An empty code, the same country, or a country with no address data leaves the screen
      // unchanged.
      if (TextUtils.isEmpty(newCode) || newCode.equals(mCountryCode) || mConditionSearchManager.getAddress(newCode) == null) {
        return;
      } else {
        modified = true;
        mCountryCode = newCode;
        SelectHometownMgr.setCountryCode(mCountryCode);
        // The codes are reloaded before the columns are rebuilt, because buildPickerColumns reads
        // mHometownCode and loadHometownCodes clears mSelectedAddresses.
        loadHometownCodes();
        buildPickerColumns();
        String countryName = currentAddress.name;
        countryItem.contentText.setText(TextUtils.isEmpty(countryName) ? countryName
            : (countryName.equals(NAME_NO_LIMIT) ? "" : countryName));
        String tmpCode = "";
        // Both branches end as empty text: the NAME_NO_LIMIT value is mapped to "" in the next
        // statement, so the province row appears blank after any country change.
        if (mColumnCount == 0) {
          tmpCode = "";
        } else {
          tmpCode = "不限";
        }
        provinceItem.contentText.setText(TextUtils.isEmpty(tmpCode) ? "" : (tmpCode.equals(NAME_NO_LIMIT) ? ""
            : tmpCode));
      }
    }
  }
}

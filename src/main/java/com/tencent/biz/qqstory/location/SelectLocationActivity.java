/*
 * Lets the user pick a location and returns it to the calling screen. On creation it reads the
 * preselected location and content type from the intent, builds a LocationDataManager before any
 * device location has arrived, wires the views, then asks TLocationManager for the device location
 * and passes the result to the data manager. The data manager's answers come back through
 * updateList and networkError, the UiUpdate side of this class. The nearby list and keyword
 * results share one recycler view, and the code swaps adapters between them. Keyword searches are
 * debounced through message 1 on searchHandler. Confirming, or tapping a search result, finishes
 * with code 100 and the location; cancelling finishes with 101.
 */
package com.tencent.biz.qqstory.location;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.biz.qqstory.R;
import com.tencent.biz.qqstory.location.adapter.LocationListAdapter;
import com.tencent.biz.qqstory.location.adapter.SearchAdapter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.recyclerview.CommonLinearLayoutManager;
import com.tencent.now.app.common.widget.recyclerview.CommonRecyclerView;
import com.tencent.now.app.common.widget.recyclerview.widget.ItemClickHelper;
import com.tencent.now.app.start.location.GpsUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.start.location.LocationListener;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.framework.baseactivity.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends AppActivity implements TextWatcher, LocationDataManager.UiUpdate, ThreadCenter.HandlerKeyable
{
    /**
     * These match the literals used when finishing: returnResult passes 100 and cancelSelection
     * passes 101, so changing a constant here alone does not change what the caller receives.
     */
    public static final int RESULT_CANCEL = 101;
    public static final int RESULT_SUCCESS = 100;
    // When set, the received location is replaced by a fixed test location and returned at once
    private static boolean mockLocation = false;
    private View locationHeader;
    private EditText searchField;
    private ImageView clearSearchButton;
    private TextView searchCancelView;
    private View editorHint;
    /**
     * Stays null until the location request succeeds; the error view's retry tap uses null to
     * decide whether to request the location again.
     */
    private LocationInfo currentLocation;
    /**
     * Made non-null in readIntentExtras and replaced only by list taps or returnResult, so
     * onDestroy and the list code can dereference it without a check.
     */
    private LocationInfo selectedLocation;
    private View headerView;
    private View networkErrorView;
    private FrameLayout listContainer;
    private CommonRecyclerView recyclerView;
    private LocationListAdapter locationAdapter;
    private SearchAdapter searchAdapter;
    private LocationDataManager dataManager;
    /**
     * Read from the intent (default 0) and used only when reporting the exit to the data manager.
     */
    private int contentType;
    /**
     * True from showSearchField until resetSearchField; while true, Back closes the search instead
     * of the screen.
     */
    private boolean searchMode = false;
    /**
     * Lowercased text of the search field; empty means no keyword search is active.
     */
    private String searchKeyword = "";
    /**
     * Message 1 searches with the keyword held when the message is handled, not when it was
     * posted, so a delayed message picks up any later typing.
     */
    private Handler searchHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            SelectLocationActivity.this.dataManager.search(SelectLocationActivity.this.searchKeyword);
        }
    };
    /**
     * Position of the last tap in whichever list is shown; -1 before any tap.
     */
    private int selectedIndex = -1;


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Must come first, because the extras are where selectedLocation gets its non-null value.
        readIntentExtras();
        this.dataManager = new LocationDataManager(this.currentLocation, this);
        initViews();
        // Runs after initViews because both the timeout task and onFail call networkError, which
        // uses networkErrorView and recyclerView.
        requestLocation();
    }

    private void readIntentExtras()
    {
        // The extra may be absent, in which case an empty LocationInfo is used so later code never
        // sees null.
        this.selectedLocation = (LocationInfo) getIntent().getParcelableExtra("selected_location");
        this.contentType = getIntent().getIntExtra("content_type", 0);
        if (this.selectedLocation == null) {
            this.selectedLocation = new LocationInfo();
        }

    }

    public void onDestroy()
    {
        super.onDestroy();
        // Drops any pending debounced search so dataManager.search does not run after the screen
        // is destroyed.
        this.searchHandler.removeMessages(1);

        // Reports 1 when the final selection is both valid and selectable, otherwise 0.
        if ((this.selectedLocation.isValid()) && (this.selectedLocation.isSelectable())) {
            this.dataManager.onExit(this.contentType, 1);
        } else {
            this.dataManager.onExit(this.contentType, 0);
        }
        // The adapter exists only if the nearby list was ever built.
        if (this.locationAdapter != null) {
            this.locationAdapter.onDetachedFromRecyclerView(this.recyclerView);
        }
    }


    private void requestLocation()
    {
        LogUtil.i("SelectLocationActivity", "getLocation: start");
        // Shows the error view if no location arrives within 5 seconds
        ThreadCenter.postDelayedUITask(this, new Runnable()
        {
            public void run()
            {
                SelectLocationActivity.this.networkError(false);
            }
        }, 5000L);
        AppRuntime.getComponent(TLocationManager.class).sendLocationRequest(new LocationListener()
        {
            public void onSuccess(LocationInfo location)
            {
                ThreadCenter.removeUITask((ThreadCenter.HandlerKeyable) SelectLocationActivity.this);
                LogUtil.i("SelectLocationActivity", "getLocation: onSuccess :" + location.toString());
                // The mock branch below edits this same object, so the data manager receives the
                // changed values too.
                SelectLocationActivity.this.currentLocation = location;
                if (SelectLocationActivity.mockLocation) {
                    SelectLocationActivity.this.currentLocation.setCity("北京");
                    SelectLocationActivity.this.currentLocation.setName("天安门广场");
                    SelectLocationActivity.this.currentLocation.setLatitude("39.914380");
                    SelectLocationActivity.this.currentLocation.setLongitude("116.412914");
                    SelectLocationActivity.this.returnResult(SelectLocationActivity.this.currentLocation);
                }
                // The data manager's answer comes back through updateList or networkError.
                SelectLocationActivity.this.dataManager.onLocationUpdated(location);
            }

            public void onFail(LocationInfo location)
            {
                // Asks for location services to be enabled before the error view is shown.
                GpsUtil.ensureLocationEnabled();

                ThreadCenter.removeUITask((ThreadCenter.HandlerKeyable) SelectLocationActivity.this);
                LogUtil.i("SelectLocationActivity", "getLocation: onFail");
                SelectLocationActivity.this.networkError(false);
            }
        });
    }

    private void updateNearbyList()
    {
        LogUtil.i("SelectLocationActivity", "updateNearByList()");
        // The nearby list is fetched from the data manager, not taken from the list updateList
        // received.
        List<LocationInfo> list = this.dataManager.getNearbyList(this.currentLocation,
                new LocationInfo(this.selectedLocation));
        LogUtil.i("SelectLocationActivity", "updateNearByList: size:" + list.size());
        // On the first call the adapter is created, given its tap handler and attached. Later
        // calls rebuild it only when the recycler shows another adapter, such as the search
        // adapter. When the nearby adapter is already attached, neither branch runs.
        if (this.locationAdapter == null) {
            this.locationAdapter = new LocationListAdapter(this, R.layout.view_holder_location_item, list);
            this.locationAdapter.setItemClickHelper(new ItemClickHelper()
            {
                public void onItemClick(int position, View view)
                {
                    LogUtil.i("SelectLocationActivity", "onItemClick: " + position);
                    // A tap here only records the selection; it is returned when the confirm
                    // button is pressed. An out-of-range position keeps the previous
                    // selectedLocation.
                    SelectLocationActivity.this.selectedIndex = position;
                    if ((SelectLocationActivity.this.selectedIndex >= 0) && (SelectLocationActivity.this.selectedIndex < SelectLocationActivity.this.locationAdapter.getData().size())) {
                        SelectLocationActivity.this.selectedLocation = SelectLocationActivity.this.locationAdapter.getData().get(SelectLocationActivity.this.selectedIndex);
                    }
                    LogUtil.i("SelectLocationActivity", "onItemClick: " + SelectLocationActivity.this.selectedLocation.toString());
                }
            });
            try {
                this.locationAdapter.setSelectedLocation(this.selectedLocation);
                this.recyclerView.setAdapter(this.locationAdapter);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                LogUtil.e("SelectLocationActivity", "initList adapter can't set !");
            }
        } else if (this.recyclerView.getInnerAdapter() != this.locationAdapter) {
            LogUtil.i("SelectLocationActivity", "updateNearByList: set new Adapter");
            // The adapter is detached before its data changes, then attached again so the recycler
            // binds the new list.
            this.recyclerView.setAdapter(null);
            try {
                this.locationAdapter.setData(list);
                this.locationAdapter.setSelectedLocation(this.selectedLocation);
                this.recyclerView.setAdapter(this.locationAdapter);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                LogUtil.e("SelectLocationActivity", "initList adapter can't set !");
            }
        }
    }

    public void updateList(List<LocationInfo> list, boolean isSearch, boolean hasMore)
    {
        // A places-around answer while a keyword is in the field lists that keyword's matches among the new places.
        if (!isSearch && !TextUtils.isEmpty(this.searchKeyword)) {
            this.dataManager.search(this.searchKeyword);
            return;
        }
        // networkError hides the list with INVISIBLE, so any successful update brings it back and
        // hides the error view.
        if (this.recyclerView.getVisibility() == View.INVISIBLE) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.networkErrorView.setVisibility(View.GONE);
        }

        LogUtil.i("SelectLocationActivity", "updateList: isSearch:" + isSearch);
        this.listContainer.setForeground(null);
        // A null list becomes empty so the search path shows its empty view; the nearby path
        // fetches its own list anyway.
        if (list == null) {
            list = new ArrayList();
        }
        if (isSearch) {
            updateSearchList(list);
        }
        else
            updateNearbyList();
    }


    private void updateSearchList(List<LocationInfo> results)
    {
        if (this.searchAdapter == null) {
            // The tap handler reads from dataManager.getSearchList rather than from the adapter,
            // so that list must match what is shown. A tap returns the location at once.
            this.searchAdapter = new SearchAdapter(this, R.layout.view_holder_location_item, results == null ? new ArrayList() : results);
            this.searchAdapter.setItemClickHelper(new ItemClickHelper()
            {
                public void onItemClick(int position, View view)
                {
                    SelectLocationActivity.this.selectedIndex = position;
                    if ((SelectLocationActivity.this.selectedIndex >= 0) && (SelectLocationActivity.this.selectedIndex < SelectLocationActivity.this.dataManager.getSearchList().size())) {
                        SelectLocationActivity.this.selectedLocation = SelectLocationActivity.this.dataManager.getSearchList().get(SelectLocationActivity.this.selectedIndex);
                        SelectLocationActivity.this.returnResult(SelectLocationActivity.this.selectedLocation);
                    }
                }
            });
        }
        try {
            this.recyclerView.setLayoutManager(new CommonLinearLayoutManager(this));
            // The adapter gets the keyword at the moment the list is shown.
            this.searchAdapter.setKeyword(this.searchKeyword);
            this.recyclerView.setAdapter(this.searchAdapter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("SelectLocationActivity", "updateSearchList adapter can't set !");
        }

        if ((results != null) && (results.size() != 0)) {
            LogUtil.i("SelectLocationActivity", "updateSearchList: setData");
            for (LocationInfo locationInfo : results) {
                LogUtil.i("SelectLocationActivity", "updateSearchList: setData:" + locationInfo.toString());
            }
            // Results replace the adapter's data directly. An empty or null result shows the empty
            // view instead.
            this.searchAdapter.data = results;
            this.searchAdapter.notifyDataSetChanged();
        } else {
            LogUtil.i("SelectLocationActivity", "updateSearchList: emptyView");
            this.searchAdapter.showEmptyView();
        }
    }

    private void initViews() {
        initHeaderButtons();
        this.clearSearchButton = ((ImageView) findViewById(R.id.iv_clear_search));
        this.clearSearchButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                SelectLocationActivity.this.clearSearchButton.setVisibility(View.GONE);
                // Clearing the text also fires afterTextChanged, which resets searchKeyword before
                // the search below.
                SelectLocationActivity.this.searchField.setText("");
                SelectLocationActivity.this.dataManager.search("");
            }
        });
        this.searchField = ((EditText) findViewById(R.id.search));
        this.searchField.addTextChangedListener(this);
        this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // For the three accepted action codes, the keyboard is hidden and any pending
                // debounced search is replaced by an immediate one. Other actions are left
                // unhandled.
                if ((actionId == 2) || (actionId == 3) || (actionId == 6)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService("input_method");
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    SelectLocationActivity.this.searchHandler.removeMessages(1);
                    SelectLocationActivity.this.searchHandler.sendEmptyMessage(1);
                    handled = true;
                }
                return handled;
            }
        });
        this.searchField.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View view, boolean hasFocus)
            {
                // Losing focus leaves search mode completely, exactly as the cancel text does.
                if (!hasFocus) {
                    SelectLocationActivity.this.resetSearchField();
                }
            }
        });
        this.searchCancelView = ((TextView) findViewById(R.id.search_cancel));
        this.searchCancelView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                SelectLocationActivity.this.resetSearchField();
            }
        });
        this.editorHint = findViewById(R.id.editor_hint);
        this.editorHint.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                SelectLocationActivity.this.showSearchField();
            }
        });
        this.listContainer = ((FrameLayout) findViewById(R.id.fl_rv));
        this.recyclerView = ((CommonRecyclerView) findViewById(R.id.rv_location));
        this.recyclerView.setLayoutManager(new CommonLinearLayoutManager(this));
        // Inflated with the recycler as layout parent, but not attached to it.
        this.headerView = getLayoutInflater().inflate(R.layout.view_holder_location_header, this.recyclerView, false);

        this.networkErrorView = findViewById(R.id.ll_network_error);
        this.networkErrorView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                LogUtil.i("SelectLocationActivity", "mNetworkErrorView onClick()");
                // Retry: with no location yet, the location is requested again. Otherwise the places
                // around it are asked for again (a keyword in the field lists its matches among them).
                if (SelectLocationActivity.this.currentLocation == null) {
                    LogUtil.i("SelectLocationActivity", "mNetworkErrorView getLocation()");
                    SelectLocationActivity.this.requestLocation();
                } else if (SelectLocationActivity.this.dataManager != null) {
                    LogUtil.i("SelectLocationActivity", "mNetworkErrorView search()");
                    SelectLocationActivity.this.dataManager.onLocationUpdated(SelectLocationActivity.this.currentLocation);
                }
            }
        });
    }

    private void initHeaderButtons()
    {
        this.locationHeader = findViewById(R.id.location_header);
        findViewById(R.id.select_location_cancel).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                SelectLocationActivity.this.cancelSelection();
            }
        });
        findViewById(R.id.tv_select_location).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Tapping the title scrolls whichever list is shown back to the top.
                if (SelectLocationActivity.this.recyclerView != null) {
                    SelectLocationActivity.this.recyclerView.smoothScrollToPosition(0);
                }
            }
        });
        findViewById(R.id.select_location_confirm).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Returns the current selection. With no tap and no extra, this is the empty
                // LocationInfo from readIntentExtras.
                SelectLocationActivity.this.returnResult(SelectLocationActivity.this.selectedLocation);
            }
        });
    }


    private void returnResult(LocationInfo location) {
        Intent intent = new Intent();
        // Stored so that onDestroy reports the exit from the location actually returned.
        this.selectedLocation = location;
        intent.putExtra("seleted", location);
        setResult(100, intent);
        finish();
    }

    private void cancelSelection()
    {
        setResult(101);
        finish();
    }

    private void resetSearchField() {
        this.searchMode = false;
        // Logs one frame of the current stack next to the call.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        LogUtil.i("SelectLocationActivity", "resetSearchField()" + stackTrace[(stackTrace.length - 2)]);
        // This fires afterTextChanged, which searches with an empty keyword straight away.
        this.searchField.setText("");
        this.searchKeyword = "";
        this.listContainer.setForeground(null);
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
        // The field was just emptied, so the collapse to the header view runs on every reset.
        if (TextUtils.isEmpty(this.searchField.getText().toString())) {
            this.searchField.setVisibility(View.GONE);
            this.searchCancelView.setVisibility(View.GONE);
            this.clearSearchButton.setVisibility(View.GONE);
            this.locationHeader.setVisibility(View.VISIBLE);
            this.editorHint.setVisibility(View.VISIBLE);
        }
    }

    protected void showSearchField()
    {
        this.searchMode = true;
        LogUtil.i("SelectLocationActivity", "showSearchField()");
        // Overlays the list with a colour drawable until typing starts (afterTextChanged clears
        // it) or the search is reset.
        this.listContainer.setForeground(new ColorDrawable(-2044583390));
        this.editorHint.setVisibility(View.GONE);
        this.locationHeader.setVisibility(View.GONE);
        this.searchField.setVisibility(View.VISIBLE);
        this.searchCancelView.setVisibility(View.VISIBLE);
        this.searchField.requestFocus();
        ((InputMethodManager) getSystemService("input_method")).showSoftInput(this.searchField, 0);
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    public void afterTextChanged(Editable editable)
    {
        this.recyclerView.resetState();
        // Lowercased before use, so "Park" and "park" search alike.
        this.searchKeyword = editable.toString().toLowerCase();
        LogUtil.i("SelectLocationActivity", "afterTextChanged: " + this.searchKeyword);
        // An empty keyword searches at once, without the 400 ms delay.
        if (TextUtils.isEmpty(this.searchKeyword)) {
            if (this.clearSearchButton.getVisibility() == View.VISIBLE) {
                this.clearSearchButton.setVisibility(View.GONE);
            }
            this.dataManager.search("");
            LogUtil.i("SelectLocationActivity", "afterTextChanged: empty");
        } else {
            if (this.clearSearchButton.getVisibility() == View.GONE) {
                this.clearSearchButton.setVisibility(View.VISIBLE);
            }
            this.listContainer.setForeground(null);
            // Debounces the search while the user is typing
            this.searchHandler.removeMessages(1);
            // For example, three letters typed 100 ms apart each cancel the pending message, so
            // one search runs 400 ms after the last letter with the full keyword.
            this.searchHandler.sendEmptyMessageDelayed(1, 400L);
        }
    }

    public void onBackPressed()
    {
        // Back first closes an open search; only a second press leaves the screen.
        if (this.searchMode) {
            resetSearchField();
        } else
            super.onBackPressed();
    }



    public void networkError(boolean isSearchError)
    {
        LogUtil.i("SelectLocationActivity", "networkError():" + isSearchError);
        // A keyword's list of places found stands: a failed late answer leaves it (with none found, the failure shows).
        if (this.searchAdapter != null && this.recyclerView.getInnerAdapter() == this.searchAdapter && !TextUtils.isEmpty(this.searchKeyword)
                && !this.dataManager.getSearchList().isEmpty()) {
            return;
        }
        // INVISIBLE is the exact state updateList tests for in order to restore the list.
        this.networkErrorView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
    }
}

/*
 * Shows a single-choice list of country names from ConditionSearchManager, optionally headed by a
 * no-limit entry, with the intent's current country checked in advance. A tap writes that entry's
 * code to SelectHometownMgr and finishes the page with RESULT_OK.
 */
package com.tencent.now.app.userinfomation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.conditionsearch.ConditionSearchManager;
import com.tencent.now.app.common.conditionsearch.data.BaseAddress;
import com.tencent.now.app.userinfomation.logic.SelectHometownMgr;

import java.util.ArrayList;

/**
 * Lists the countries of the address tree. The picked one is stored with
 * SelectHometownMgr.setCountryCode and the page ends with RESULT_OK; the caller reads it back from
 * there. "key_country_code" marks the current country, "key_no_limit_allow" adds the "不限" entry.
 */
public class CountrySelectActivity extends LiveCommonTitleActivity
{
    /**
     * Kept in the same order as the shown names, so a list position indexes straight into this
     * list.
     */
    private final ArrayList<BaseAddress> countries = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("国家");
        String current = getIntent().getStringExtra("key_country_code");
        // The no-limit entry goes first with code "0", which shifts every country down by one
        // position.
        if (getIntent().getBooleanExtra("key_no_limit_allow", false))
            countries.add(new BaseAddress("0", LocationSelectActivity.NAME_NO_LIMIT, 0));
        countries.addAll(ConditionSearchManager.getInstance().getCountryList());

        ArrayList<String> names = new ArrayList<>();
        // Stays -1 when no code matches the passed one, including when the extra is absent, so
        // nothing is checked in advance.
        int checked = -1;
        for (int i = 0; i < countries.size(); i++)
        {
            names.add(countries.get(i).name);
            if (countries.get(i).code.equals(current))
                checked = i;
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0)
            listView.setItemChecked(checked, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap always ends the page, even on the entry that was already checked; backing
                // out calls no setResult, so the caller gets the default canceled result.
                SelectHometownMgr.setCountryCode(countries.get(position).code);
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(listView);
    }
}

/*
 * Supplies a Page whose fragment shows only a text title over a random translucent background.
 * Each SimplePage builds its SimpleFragment once in the constructor, and getFragment always hands
 * back that same instance; the no-argument constructor uses the name "PAGE". The title travels
 * both in a field and in the fragment arguments, and onCreate reloads it from the arguments, so a
 * fragment the system rebuilds through its empty constructor still gets its title.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.Page;

import java.util.Random;

public class SimplePage extends Page {

    private SimpleFragment fragment;

    public SimplePage() {
        this("PAGE");
    }

    public SimplePage(String name) {
        this.name = name;
        this.fragment = SimpleFragment.create(name);
    }

    @Override
    public void load() {

    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    public static class SimpleFragment extends Fragment {

        private String title;

        /**
         * The title is kept in a field and in the arguments Bundle.
         */
        public static SimpleFragment create(String title) {
            SimpleFragment fragment = new SimpleFragment();
            fragment.title = title;
            Bundle args = new Bundle();
            args.putString("title", title);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are set by create; a fragment built any other way keeps a null title.
            if (getArguments() != null) {
                title = getArguments().getString("title");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fr_simple, null);
            TextView titleTv = (TextView) view.findViewById(R.id.simple_title_tv);
            titleTv.setText(title);

            // A new colour is picked on every view creation, so the background changes each time
            // the view is rebuilt.
            titleTv.setBackgroundColor(pickRandomColor(128));
            return view;
        }

        private int pickRandomColor(int alpha) {
            Random r = new Random();
            // Alpha is clamped to 1..255, so 128 stays 128 (about half opaque), while 0 becomes 1
            // and 300 becomes 255; each RGB channel is drawn from 0..255.
            return Color.argb(Math.min(Math.max(1, alpha), 0xFF), r.nextInt(256), r.nextInt(256),
                    r.nextInt(256));
        }
    }
}

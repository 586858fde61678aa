/*
 * Shows every palette from MaterialPalette as a swipeable page with a tab above it. onCreate
 * builds an ordered list of (title, shade array) pairs. An anonymous FragmentPagerAdapter then
 * reads that list for the page count, for each page's ColorPalettesFragment and for each tab
 * title. The TabLayout is bound only after the adapter is set, so the tabs are built from the
 * adapter's titles.
 */
package com.sylelix.tools.material;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;

import inno.weixin.wechat.qq.R;

import java.util.ArrayList;

public class ColorPalettesActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tool_activity_color_palettes);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The list order is the tab order: index 0 ("Red") is the first page. getItem and
        // getPageTitle look up the same index, so a tab title always matches its colors; 20
        // entries are added below.
        final ArrayList<Pair<CharSequence, ColorItem[]>> pairs = new ArrayList<>();

        MaterialPalette palette = new MaterialPalette();
        pairs.add(new Pair<CharSequence, ColorItem[]>("Red", palette.redShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Pink", palette.pinkShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Purple", palette.purpleShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Deep Purple", palette.deepPurpleShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Indigo", palette.indigoShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Blue", palette.blueShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Light Blue", palette.lightBlueShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Cyan", palette.cyanShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Teal", palette.tealShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Green", palette.greenShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Light Green", palette.lightGreenShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Lime", palette.limeShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Yellow", palette.yellowShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Amber", palette.amberShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Orange", palette.orangeShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Deep Orange", palette.deepOrangeShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Brown", palette.brownShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Gray", palette.grayShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Blue Gray", palette.blueGrayShades()));
        pairs.add(new Pair<CharSequence, ColorItem[]>("Black White", palette.blackWhiteShades()));


        // FragmentPagerAdapter asks getItem only when the fragment manager holds no fragment for a
        // position, so each shade array is handed over once per page through the fragment's
        // arguments.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pairs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return ColorPalettesFragment.newInstance(pairs.get(position).second);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pairs.get(position).first;
            }
        });
        // Must run after setAdapter, because setupWithViewPager fills the tabs from the adapter's
        // getCount and getPageTitle, giving 20 tabs from "Red" to "Black White".
        tabLayout.setupWithViewPager(viewPager);
    }
}

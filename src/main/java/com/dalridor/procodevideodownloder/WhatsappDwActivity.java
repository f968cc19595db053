/*
 * Hosts two status pages, Whatsapp and WA Business, in a ViewPager whose tabs use custom views: a
 * gradient background for the selected tab and a dull one for the others. onCreate wires the back,
 * downloaded-list and how-to buttons, starts a native ad preload into the medium_native frame,
 * builds the pager and then replaces each tab's view. The first tab is given the selected look by
 * hand, because the selection listener is added only afterwards. When a tab is selected while its
 * flag is set and the matching saved tree value is not empty, the page's fragment is found by its
 * pager tag and asked to refresh its grid. Both back and the downloads button go through the
 * interstitial ad callback first.
 */
package com.dalridor.procodevideodownloder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WhatsappDwActivity extends AppCompatActivity {
    ViewPager viewPagerWp;
    WpViewPagerAdapter WpDWadapter;
    String[] tabsForWp;
    TabLayout tabLayoutForWp;
    ImageView imgBack, imgDownloaded, imgHowToDw;
    /**
     * isOpenWhatsapp and isOpenWpBusiness are cleared when their tab is selected, so each set flag
     * triggers only one grid refresh.
     */
    boolean shouldExecuteOnResume, isOpenWhatsapp = false, isOpenWpBusiness = false;
    private Dialog dialogHowtoDw;

    private AdsManagerCnt adControllerlocalInstance;
    private PrefrenceManagerWithAd prefrensAd;
    private Context context;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_dw);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(v -> {
            onBackPressed();
        });

        // The application context is what the preference singleton receives.
        context = getApplicationContext();
        prefrensAd = PrefrenceManagerWithAd.getInstance(context);
        adControllerlocalInstance = AdsManagerCnt.getInstance();

        frameLayout = findViewById(R.id.medium_native);

        // The native ad id comes from the preferences under the key "nativeid"; the ad is placed
        // in the medium_native frame.
        adControllerlocalInstance.newreleasenativePreload(WhatsappDwActivity.this,prefrensAd.getString("nativeid"),0, frameLayout,true);


        shouldExecuteOnResume = false;
        viewPagerWp = findViewById(R.id.viewPagerWp);
        setupWpViewPager(viewPagerWp);
        imgDownloaded = findViewById(R.id.imgDownloaded);
        imgDownloaded.setOnClickListener(v -> {
            Intent i = new Intent(WhatsappDwActivity.this, DownloadedVideo.class);
            // startActivity runs inside the ad manager's callback, so the downloaded list opens
            // only after its interstitial step.
            adControllerlocalInstance.showInterAdCallBack(WhatsappDwActivity.this, () -> {
                startActivity(i);
            });

        });
        imgHowToDw = findViewById(R.id.imgHowToDw);
        imgHowToDw.setOnClickListener(v -> {
            howToDownload();
        });

        // Labels are indexed by page position and must follow the addFragment order. They are
        // assigned before the tab-view loop below because getTabViewUnselect and getTabViewSelect
        // read them.
        tabsForWp = new String[]{
                "Whatsapp",
                "WA Business"
        };

        tabLayoutForWp = findViewById(R.id.tabLayoutForWp);
        // Creates one tab for each adapter page, titled by getPageTitle; the loop then replaces
        // each tab's default view.
        tabLayoutForWp.setupWithViewPager(this.viewPagerWp);
        // Every tab starts dull, and setupWpTabButton then redraws tab 0 as selected because the
        // pager opens on page 0.
        for (int i = 0; i < tabLayoutForWp.getTabCount(); i++) {
            tabLayoutForWp.getTabAt(i).setCustomView(getTabViewUnselect(i));
        }
        setupWpTabButton();
        tabLayoutForWp.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerWp.setCurrentItem(tab.getPosition());
                TabLayout.Tab tabAt = tabLayoutForWp.getTabAt(tab.getPosition());
                // Clears the old custom view before a freshly inflated one for the selected state
                // is installed.
                tabAt.setCustomView(null);
                tabAt.setCustomView(getTabViewSelect(tab.getPosition()));

                // Check if the "Whatsapp" tab is selected
                if (tab.getPosition() == 0 && isOpenWhatsapp) {
                    isOpenWhatsapp = false;
                    // Call a function when the "Whatsapp" tab is selected
                    if(!SharedPrefrensWp.getWATree(WhatsappDwActivity.this).equals("")){
                        // FragmentPagerAdapter tags its fragments as "android:switcher:" plus
                        // pager id plus item position. The lookup finds the instance the pager
                        // actually holds, which after the activity is recreated is not the one
                        // constructed in setupWpViewPager.
                        String fragmentTagwa = "android:switcher:" + viewPagerWp.getId() + ":" + tab.getPosition();
                        WhatsappFragment fragmentwa = (WhatsappFragment) getSupportFragmentManager().findFragmentByTag(fragmentTagwa);
                        fragmentwa.populateStatusGrid();
                    }

                }
                if (tab.getPosition() == 1 && isOpenWpBusiness) {
                    isOpenWpBusiness = false;
                    // Call a function when the "WA Business" tab is selected

                    if(!SharedPrefrensWp.getWBTree(WhatsappDwActivity.this).equals("")){
                        String fragmentTag = "android:switcher:" + viewPagerWp.getId() + ":" + tab.getPosition();
                        WpBusinessFragment fragment = (WpBusinessFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
                        fragment.setStatusGridLayout();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the dull look on the tab that lost selection.
                TabLayout.Tab tabAt = tabLayoutForWp.getTabAt(tab.getPosition());
                tabAt.setCustomView(null);
                tabAt.setCustomView(getTabViewUnselect(tab.getPosition()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void howToDownload() {
        // Each call builds a new dialog. It cannot be cancelled by back or an outside touch, so
        // only the button closes it.
        dialogHowtoDw = new Dialog(WhatsappDwActivity.this);
        dialogHowtoDw.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHowtoDw.setCancelable(false);
        dialogHowtoDw.setContentView(R.layout.howtodw_wp_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialogHowtoDw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button txtDownload = dialogHowtoDw.findViewById(R.id.txtDownload);
        txtDownload.setOnClickListener(v -> {
            dialogHowtoDw.dismiss();
        });
        dialogHowtoDw.show();
    }

    @Override
    public void onBackPressed() {
        adControllerlocalInstance.showInterAdCallBack(WhatsappDwActivity.this, () -> {
            // The activity leaves only when the ad manager runs this callback.
            super.onBackPressed();
        });

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupWpViewPager(ViewPager vp) {
        WpDWadapter = new WpViewPagerAdapter(getSupportFragmentManager());
        WhatsappFragment whatsappFragment = new WhatsappFragment();
        WpBusinessFragment wpBusinessFragment = new WpBusinessFragment();

        WpDWadapter.addFragment(whatsappFragment, "Whatsapp");
        WpDWadapter.addFragment(wpBusinessFragment, "WA Business");
        vp.setAdapter(WpDWadapter);
    }

    /**
     * Builds the same view as getTabViewSelect(0). The margins set after setLayoutParams still
     * apply, because the view keeps the same params object.
     */
    private void setupWpTabButton() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.wp_custom_tab, null);
        TextView textView = inflate.findViewById(R.id.tab);
        textView.setText(tabsForWp[0]);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.wp_gradient_bg);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        TabLayout.Tab tabAt = tabLayoutForWp.getTabAt(0);
        tabAt.setCustomView(null);
        layoutParams.setMargins(16, 0, 16, 0);
        tabAt.setCustomView(inflate);
    }

    /**
     * Each call inflates a new view with no parent. The TextView gets FrameLayout params that fill
     * the width, with 16-pixel side margins given in pixels, not dp.
     */
    public View getTabViewSelect(int position) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.wp_custom_tab, null);
        TextView textView = inflate.findViewById(R.id.tab);
        textView.setText(tabsForWp[position]);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.wp_gradient_bg);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        layoutParams.setMargins(16, 0, 16, 0);
        return inflate;
    }

    public View getTabViewUnselect(int position) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.wp_custom_tab, null);
        TextView textView = inflate.findViewById(R.id.tab);
        textView.setText(tabsForWp[position]);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.wp_dull_bg);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        layoutParams.setMargins(16, 0, 16, 0);
        return inflate;
    }

    /**
     * Two parallel lists that addFragment keeps the same length, so an index is a page position
     * for both the fragment and its title.
     */
    static class WpViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public WpViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getItem(int position) {
            // Returns the instance that was added. The pager calls this only when no fragment with
            // that page's tag exists yet.
            return this.mFragmentList.get(position);
        }

        public int getCount() {
            return this.mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}

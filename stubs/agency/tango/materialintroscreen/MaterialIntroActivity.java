/*
 * Stand-in for materialintroscreen's intro screen (not served by any registry): pages through the
 * slides added with addSlide, with a back and a next button below them. Next on the last slide
 * calls onFinish(). With the last-slide exit transition on, swiping on past the last slide fades
 * the screen out and calls onFinish() too.
 */
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import agency.tango.materialintroscreen.animations.ViewTranslationWrapper;

public class MaterialIntroActivity extends AppCompatActivity {

    /** A fixed id, so the pager's fragments find their container again after a restart. */
    private static final int PAGER_ID = 0x00FF0001;

    private final List<SlideFragment> mSlides = new ArrayList<>();
    private boolean mLastSlideAlphaExit = false;
    private LinearLayout mRoot;
    private ViewPager mPager;
    private FragmentPagerAdapter mAdapter;
    private ViewTranslationWrapper mBackButtonTranslationWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);

        mPager = new ViewPager(this);
        mPager.setId(PAGER_ID);
        mRoot.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("Back");
        Button next = new Button(this);
        next.setText("Next");
        buttons.addView(back, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mRoot.addView(buttons);
        setContentView(mRoot);

        mBackButtonTranslationWrapper = new ViewTranslationWrapper(back);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page after the last slide is left empty; reaching it ends the intro.
                return position < mSlides.size() ? mSlides.get(position) : new Fragment();
            }

            @Override
            public int getCount() {
                return mSlides.size() + (mLastSlideAlphaExit ? 1 : 0);
            }
        };
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The back button comes in while the first slide makes way for the second.
                mBackButtonTranslationWrapper.enterTranslate(position == 0 ? positionOffset : 1);
                if (mLastSlideAlphaExit && position == mSlides.size() - 1) {
                    mRoot.setAlpha(1 - positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position == mSlides.size()) {
                    onFinish();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPager.getCurrentItem() > 0) {
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPager.getCurrentItem() < mSlides.size() - 1) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                } else {
                    onFinish();
                }
            }
        });
    }

    public void addSlide(SlideFragment slide) {
        mSlides.add(slide);
        mAdapter.notifyDataSetChanged();
    }

    /** Fades the screen out when the user swipes on past the last slide. */
    public void enableLastSlideAlphaExitTransition(boolean enable) {
        mLastSlideAlphaExit = enable;
        mAdapter.notifyDataSetChanged();
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return mBackButtonTranslationWrapper;
    }

    /** Called when the user leaves the last slide; subclasses say what comes next. */
    public void onFinish() {
    }
}

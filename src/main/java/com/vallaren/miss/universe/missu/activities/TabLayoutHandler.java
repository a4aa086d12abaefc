/*
 * Styles a TabLayout's tabs after they exist by walking its view tree. The layout's first child is
 * taken as the strip of tab views. The TextViews directly inside each tab get the font and size,
 * and each tab except the last gets a right margin. Both methods read the strip as it is at the
 * call, so tabs added later are not styled.
 */
package com.vallaren.miss.universe.missu.activities;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Styles the tabs of a {@link TabLayout} once they exist: their font and the space between them.
 */
public class TabLayoutHandler {

    private final TabLayout mTabLayout;
    private final DisplayMetrics mDisplayMetrics;
    private final AssetManager mAssetManager;

    public TabLayoutHandler(TabLayout tabLayout, DisplayMetrics displayMetrics, AssetManager assetManager) {
        mTabLayout = tabLayout;
        mDisplayMetrics = displayMetrics;
        mAssetManager = assetManager;
    }

    /**
     * @param assetFontPath the font's path in the assets
     * @param sizeSp        the text size in sp
     */
    public void setTabFonts(String assetFontPath, int sizeSp) {
        // Loaded once and shared by the text of every tab.
        Typeface typeface = TypefaceUtils.load(mAssetManager, assetFontPath);
        // The layout's first child must be a ViewGroup with one child view per tab, each itself a
        // ViewGroup.
        ViewGroup tabStrip = (ViewGroup) mTabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
            // Only direct children are checked; text nested deeper keeps its font.
            for (int j = 0; j < tabView.getChildCount(); j++) {
                View child = tabView.getChildAt(j);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(typeface);
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
                }
            }
        }
    }

    /**
     * @param spaceDp the space between two tabs in dp
     */
    public void addSpaceBetweenTabs(int spaceDp) {
        // Converts dp to pixels by density: 8 dp at density 2.0 gives 16 px, and the cast drops
        // any fraction.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, mDisplayMetrics);
        ViewGroup tabStrip = (ViewGroup) mTabLayout.getChildAt(0);
        // Stops before the last tab so space falls only between tabs: 4 tabs get 3 margins.
        for (int i = 0; i < tabStrip.getChildCount() - 1; i++) {
            // The tab views' layout params must be MarginLayoutParams; they are changed in place.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabStrip.getChildAt(i).getLayoutParams();
            params.rightMargin = space;
        }
        // The new margins take effect only after this layout pass.
        tabStrip.requestLayout();
    }
}

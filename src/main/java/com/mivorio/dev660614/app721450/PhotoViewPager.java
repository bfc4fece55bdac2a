/*
 * A ViewPager that adds only the package-visible activeView field for other code in the package.
 */
package com.mivorio.dev660614.app721450;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The photo pager; activeView is cleared whenever another page is selected. */
public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls with XML attributes.
     */
    public PhotoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

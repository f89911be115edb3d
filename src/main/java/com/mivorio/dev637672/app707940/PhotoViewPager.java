/*
 * A ViewPager that adds one public slot, activeView, and changes no paging behaviour. It keeps
 * both standard constructors so layouts can inflate it.
 */
package com.mivorio.dev637672.app707940;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /**
     * The page view being touched; the screen clears it when another page is selected.
     */
    public View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

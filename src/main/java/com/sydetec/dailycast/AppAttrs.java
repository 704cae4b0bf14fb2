/*
 * Re-exports the generated styleable arrays and attribute indexes of the app's four custom views
 * under fixed names. View code then reads its XML attributes through these constants instead of
 * using the generated R class directly.
 */
package com.sydetec.dailycast;

import com.lifelyus.android.R;

/**
 * The custom views' attribute sets (declared in res/values/attrs.xml). The views read the
 * values by the index constants below.
 */
public class AppAttrs {

    /**
     * Each array is what a view passes to obtainStyledAttributes. The index constants of the same
     * group then pick that attribute's slot in the returned TypedArray, so an array and its
     * indexes must always come from the same styleable.
     */
    public static class StyleableAttrs {
        /** aspectRatio (0), aspectRatioEnabled (1), fixHeight (2). */
        public static final int[] ReSizeDailyCastImageView = R.styleable.ReSizeDailyCastImageView;
        public static final int ReSizeDailyCastImageView_aspectRatio = R.styleable.ReSizeDailyCastImageView_aspectRatio;
        public static final int ReSizeDailyCastImageView_aspectRatioEnabled = R.styleable.ReSizeDailyCastImageView_aspectRatioEnabled;
        public static final int ReSizeDailyCastImageView_fixHeight = R.styleable.ReSizeDailyCastImageView_fixHeight;

        /** aspectRatio (0), aspectRatioEnabled (1), fixHeight (2). */
        public static final int[] ReSizeFrameLayout = R.styleable.ReSizeFrameLayout;
        public static final int ReSizeFrameLayout_aspectRatio = R.styleable.ReSizeFrameLayout_aspectRatio;
        public static final int ReSizeFrameLayout_aspectRatioEnabled = R.styleable.ReSizeFrameLayout_aspectRatioEnabled;
        public static final int ReSizeFrameLayout_fixHeight = R.styleable.ReSizeFrameLayout_fixHeight;

        /** customFont (0). */
        public static final int[] TextViewPlus = R.styleable.TextViewPlus;
        public static final int TextViewPlus_customFont = R.styleable.TextViewPlus_customFont;

        /** progressColor (0), progressTrackColor (1). */
        public static final int[] HorizontalSmoothProgressBar = R.styleable.HorizontalSmoothProgressBar;
        public static final int HorizontalSmoothProgressBar_progressColor = R.styleable.HorizontalSmoothProgressBar_progressColor;
        public static final int HorizontalSmoothProgressBar_progressTrackColor = R.styleable.HorizontalSmoothProgressBar_progressTrackColor;
    }
}

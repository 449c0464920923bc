package belrevik.mrplibrary.android.components.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

  private static final float MIN_SCALE = 0.85f; // 最小缩放率
  private static final float MIN_ALPHA = 0.5f;  // 最低透明度
  @Override
  public void transformPage(View view, float pos) {
    int pageWidth = view.getWidth();
    int pageHeight = view.getHeight();
    // Pages more than one width away only have their alpha set; scale and translation keep their
    // last values.
    if (pos < -1) { // [-Infinity,-1)
      // This page is way off-screen to the left.
      view.setAlpha(0); // 设为透明
    }
    else if (pos <= 1) { // [-1,1]
      // Modify the default Slide transition to shrink the page as well
      float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(pos));
      // Example: at pos 0.1 the scale is max(0.85, 0.9) = 0.9, so a 1000px-wide page has a 50px
      // margin. The alpha then runs from 0.5 at scale 0.85 up to 1 at scale 1.
      float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
      float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
      // 根据滑动方向水平偏移
      if (pos < 0) {
        // The shrunken page is shifted back toward the center so it stays next to its neighbour.
        view.setTranslationX(horizontalMargin - verticalMargin / 2);
      }
      else {
        view.setTranslationX(-horizontalMargin + verticalMargin / 2);
      }

      // Scale the page down (between MIN_SCALE and 1)
      // 縮放
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);

      // Fade the page relative to its size.
      // 透明度
      view.setAlpha(MIN_ALPHA +
          (scaleFactor - MIN_SCALE) /
              (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
    else { // (1,+Infinity]
      // This page is way off-screen to the right.
      view.setAlpha(0);
    }
  }
}

/*
 * Estimates a ListView's scroll offset from its first visible child, assuming every row is as tall
 * as that child.
 */
package ej.easyfone.easynote.Utils;

import android.view.View;
import android.widget.ListView;

public class ListViewUtil {

    /** * 计算ListView 滚动距离 * @param mListView * @return */
    public static int getScrollDistance(ListView mListView){
        int itemTop, firstVisiblePosition;
        int scrollDistance =0;
        if(mListView !=null){
            View child = mListView.getChildAt(0);
            if(child != null){
                firstVisiblePosition = mListView.getFirstVisiblePosition();
                itemTop = child.getTop();
                int itemHeight = child.getHeight();
                // E.g. first visible position 3, rows 100 px tall, child top at -40: 40 + 300 =
                // 340 px; a null list or a list with no children gives 0.
                scrollDistance =-itemTop+itemHeight*firstVisiblePosition;
            }
        }
        return scrollDistance;

    }

    public static int getItemHeight(ListView mListView){
        int itemHeight = 0;
        if(mListView !=null){
            View child = mListView.getChildAt(0);
            if(child != null){
                itemHeight = child.getHeight();
            }
        }
        return itemHeight;
    }
}

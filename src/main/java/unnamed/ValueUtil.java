/*
 * Static helpers that pick a string with a fallback, read resource ids from a typed array
 * resource, count list pages and parse a long without throwing.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.Log;

public class ValueUtil {

    public static String chooseString(Object value, String defaultValue, String excludeValue) {
        // Without excludeValue, value is returned untrimmed when its trimmed text is non-empty ("
        // a " stays "  a "). With excludeValue, value is returned trimmed, and it is rejected when
        // that trimmed text equals excludeValue (" - " with "-" gives defaultValue).
        if (excludeValue == null) {
            if (value != null && !"".equals(value.toString().trim())) {
                defaultValue = value.toString();
            }
            return defaultValue;
        }
        if (value != null && !"".equals(value.toString().trim()) && !value.toString().trim().equals(excludeValue)) {
            defaultValue = value.toString().trim();
        }
        return defaultValue;
    }

    public static int[] getResourceIds(Context context, int id){
        int[] tids;
        try {
            // Entries with no resource id become 0. Any failure, such as an id that is not an
            // array resource, is logged and returns null rather than an empty array.
            TypedArray icons = context.getResources().obtainTypedArray(id);
            tids = new int[icons.length()];
            for (int i = 0; i < icons.length(); i++) {
                tids[i] = icons.getResourceId(i, 0);
            }
            icons.recycle();
        } catch (Exception e) {
            Log.d("devtag","e"+e.getMessage());
            tids=null;
        }
        return tids;
    }

    public static Integer[] getResourceIdList(Context context, int id){
        Integer[] tids;
        try {
            TypedArray icons = context.getResources().obtainTypedArray(id);
            tids = new Integer[icons.length()];
            for (int i = 0; i < icons.length(); i++) {
                tids[i] = icons.getResourceId(i, 0);
            }
            icons.recycle();
        } catch (Exception e) {
            Log.d("devtag","e"+e.getMessage());
            tids=null;
        }
        return tids;
    }

    /**
     * 计算列表页总页数
     *
     * @param pageSize  每页条数
     * @param itemCount 条目总条数
     */
    public static int pageCount(int pageSize, int itemCount) {
        // Any count below pageSize gives one page, including 0 items. Otherwise the result is the
        // ceiling: 25 items at 10 per page gives 3.
        if (itemCount < pageSize) {
            return 1;
        }
        return (int) Math.ceil(itemCount / (double) pageSize);
    }

    public static long parseLongSafe(String longString) {
        long value = 0;
        try {
            // null or "" returns 0 without parsing. Text like "12a", or a number outside the long
            // range, throws NumberFormatException, which is printed and also returns 0.
            if (!TextUtils.isEmpty(longString)) {
                value = Long.parseLong(longString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}

package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * 富文本工具
 */
public class HtmlUtils {

    // html 转为富文本
    public static Spanned parse(String html) {
        if (html == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    // html 去掉标签后的纯文本
    public static String toPlainText(String html) {
        Spanned spanned = parse(html);
        return spanned == null ? null : spanned.toString();
    }
}

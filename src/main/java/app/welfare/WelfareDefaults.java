/*
 * Supplies built-in welfare content: two fixed categories, id -1 tagged "list" and id -2 tagged
 * "banner", and a lookup that returns the ads for a category id. createAd fills the id, the given
 * title and description, and two links built from the action. It leaves the other string fields
 * empty and uses the same "free_default" and "list" values for every ad.
 */
package app.welfare;

import com.rallerex.movie.data.model.WelfareAd;
import com.rallerex.movie.data.model.WelfareCategory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class WelfareDefaults {
    public static final List<WelfareCategory> categories = Arrays.asList(new WelfareCategory[]{new WelfareCategory(-1, "官方", "list"), new WelfareCategory(-2, "福利", "banner")});

    public static WelfareAd createAd(String title, String desc, String action, int id) {
        // Target and link are the same string, the app's internal scheme followed by the action.
        String targetUrl = "rallerex://".concat(action);
        String linkUrl = "rallerex://".concat(action);
        return new WelfareAd(id, title, "", targetUrl, "", linkUrl, "", "", desc, "free_default", "list");
    }

    public static List<WelfareAd> adsFor(int categoryId) {
        // Only -2 gets the single banner ad, id -201, linking to home. Every other id, including
        // -1 and unknown ones, gets the five list ads with ids -101 to -105. singletonList cannot
        // be changed and Arrays.asList has a fixed size, so callers cannot add to either.
        return categoryId == -2 ? Collections.singletonList(new WelfareAd(-201, "免费短剧", "", "rallerex://home", "", "rallerex://home", "", "", "去看", "free_default", "banner")) : Arrays.asList(new WelfareAd[]{createAd("每日签到", "签到", "checkin", -101), createAd("刷推荐", "去刷", "home", -102), createAd("发现片库", "去逛", "discover", -103), createAd("分享好友", "分享", "share", -104), createAd("官方社群", "进入", "contact", -105)});
    }
}

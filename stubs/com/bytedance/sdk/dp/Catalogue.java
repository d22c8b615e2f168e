// Part of the content SDK stand-in: the local catalogue of dramas and news items (catalogue.json),
// which takes the place of the SDK's server.
package com.bytedance.sdk.dp;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class Catalogue {
    static final class NewsItem {
        long group_id;
        String title;
        String source;
    }

    List<DPDrama> dramas;
    /** News items by channel category. */
    Map<String, List<NewsItem>> news;

    private static Catalogue instance;
    private static boolean loaded;

    /** The catalogue, read once; null when it cannot be read. */
    static synchronized Catalogue get() {
        if (!loaded) {
            loaded = true;
            try (InputStream in = Catalogue.class.getResourceAsStream("/com/bytedance/sdk/dp/catalogue.json")) {
                if (in != null) {
                    instance = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
                }
            } catch (IOException | JsonParseException e) {
                Log.e("DPSdk", "catalogue: " + e);
            }
        }
        return instance;
    }

    /** A copy, so a caller changing its drama (index) leaves the catalogue as it is. */
    static DPDrama copy(DPDrama drama) {
        DPDrama copy = new DPDrama();
        copy.id = drama.id;
        copy.title = drama.title;
        copy.coverImage = drama.coverImage;
        copy.index = drama.index;
        copy.total = drama.total;
        return copy;
    }
}

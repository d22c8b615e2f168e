// Part of the content SDK stand-in: the factory behind DPSdk.factory(). Answers from the catalogue
// later on the main thread, as the SDK answers from its server.
package com.bytedance.sdk.dp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class DPWidgetFactory implements IDPWidgetFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void requestDrama(List<Long> ids, DramaCallback callback) {
        handler.post(() -> {
            Catalogue catalogue = DPSdk.isStartSuccess() ? Catalogue.get() : null;
            if (catalogue == null) {
                callback.onError(-1, "DPSdk not started");
                return;
            }
            List<DPDrama> found = new ArrayList<>();
            for (Long id : ids) {
                for (DPDrama drama : catalogue.dramas) {
                    if (id != null && drama.id == id) {
                        found.add(Catalogue.copy(drama));
                    }
                }
            }
            if (found.isEmpty()) {
                callback.onError(-2, "no drama with ids " + ids);
            } else {
                callback.onSuccess(found, new HashMap<>());
            }
        });
    }

    @Override
    public void requestAllDrama(int page, int count, DramaCallback callback) {
        handler.post(() -> {
            Catalogue catalogue = DPSdk.isStartSuccess() ? Catalogue.get() : null;
            if (catalogue == null) {
                callback.onError(-1, "DPSdk not started");
                return;
            }
            List<DPDrama> pageList = new ArrayList<>();
            int from = Math.max(0, (page - 1) * count);
            for (int i = from; i < Math.min(catalogue.dramas.size(), from + count); i++) {
                pageList.add(Catalogue.copy(catalogue.dramas.get(i)));
            }
            callback.onSuccess(pageList, new HashMap<>());
        });
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new DPNewsWidget(params);
    }

    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        return new DramaDetailWidget(params);
    }
}

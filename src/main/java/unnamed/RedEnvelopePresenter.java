/*
 * Builds the group page's view and list, and loads the hongbao list from the backend. It keeps
 * three pieces of page state: hongBaos from the backend, messages typed by the user, and current.
 * One adapter shows hongBaos first and messages after them, and every list change goes through
 * showLatest or notifyDataSetChanged on that adapter. Answers to calls made through request() are
 * dropped once onDestroy has run. verifyPhone, withdraw and checkCaptcha call LocalServer directly
 * and answer in any case. onCreate has to run first, since it creates contentView and
 * recyclerView.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivalio.v.show.R;
import com.brivalio.v.show.plays.dialog.ChatInputDialog;
import com.brivalio.v.show.plays.dialog.SportRedDialogFragment;
import com.garrilix.common.bean.YiDunVerifyErrorBean;
import com.garrilix.common.bean.redenvelope.EnvelopeAwardResultBean;
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean;
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawResultBean;
import com.garrilix.common.bean.redenvelope.HongBaoBean;
import com.garrilix.common.event.UserVerifyEvent;
import com.garrilix.common.event.YiDunPhoneVerifyEvent;
import com.garrilix.common.event.YiDunVerifyEvent;
import com.garrilix.server.LocalServer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The red envelope group page: the hongbao messages of the backend, the user's own messages and an
 * input bar. A tap on a hongbao opens its dialog; the claim and withdraw requests answer to the
 * HongBaoView and the WithdrawView.
 */
public class RedEnvelopePresenter {
    /**
     * Sent as the page name in the UserVerifyEvent that verifyPhone posts.
     */
    private static final String PAGE_TAG = "ToolRedEnvelopesFragment";

    private final Activity activity;
    private final HongBaoView hongBaoView;
    private final WithdrawView withdrawView;
    private final List<HongBaoBean> hongBaos = new ArrayList<>();
    /** The user's own messages, shown after the hongbaos. */
    private final List<String> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    /** The hongbao whose dialog was opened last: the one a claim is for. */
    private HongBaoBean current;
    private View contentView;
    private RecyclerView recyclerView;
    /**
     * Set by onDestroy and never cleared; request() checks it before answering or toasting.
     */
    private boolean destroyed;

    public RedEnvelopePresenter(Activity activity, HongBaoView hongBaoView, WithdrawView withdrawView) {
        this.activity = activity;
        this.hongBaoView = hongBaoView;
        this.withdrawView = withdrawView;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Until this runs, getContentView returns null and showLatest would have no recyclerView
        // to scroll.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_red_envelope_page, null, false);
        recyclerView = contentView.findViewById(R.id.rv_hongbao);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.tv_input).setOnClickListener(v -> openInput());
        // The first load starts here; refresh repeats the same request.
        load();
    }

    public View getContentView() {
        return contentView;
    }

    public void refresh() {
        load();
    }

    public void onDestroy() {
        destroyed = true;
    }

    private void load() {
        request("red/hongbao_list", params(), HongBaoBean[].class, data -> {
            // The list is replaced, not merged, so a hongbao missing from the backend's answer
            // disappears from the page.
            hongBaos.clear();
            hongBaos.addAll(Arrays.asList(data));
            showLatest();
        });
    }

    /**
     * Scrolls to the last row: the newest message if there are messages, else the last hongbao; an
     * empty list is not scrolled.
     */
    private void showLatest() {
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void openHongBao(HongBaoBean bean) {
        // Kept so that requestAward, which takes no id, claims this hongbao.
        current = bean;
        SportRedDialogFragment dialog = new SportRedDialogFragment();
        // The dialog gets its own RedPacketPresenter for this bean, answering to the same
        // HongBaoView.
        dialog.setData(bean, new RedPacketPresenter(hongBaoView, bean));
        // The activity has to be a FragmentActivity; the cast throws otherwise.
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "SportRedDialogFragment");
    }

    private void openInput() {
        ChatInputDialog dialog = new ChatInputDialog();
        // A sent message is appended after the hongbaos and the list scrolls to it. Messages live
        // only in memory, so a refresh keeps them.
        dialog.setListener(msg -> {
            messages.add(msg);
            showLatest();
        });
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "ChatInputDialog");
    }

    /** Claims a cash hongbao (type 1), then asks its withdraw info and reloads. */
    public void receiveHongBao(String hongbaoId) {
        // The withdraw info is asked only after the claim succeeds. The claim's data is not read.
        // A failure at either step is toasted and the list is not reloaded.
        request("red/receive", params("hongbao_id", hongbaoId), HongBaoBean.class, data ->
                request("red/withdraw_info", params("hongbao_id", hongbaoId), EnvelopeWithdrawInfoBean.class, info -> {
                    withdrawView.setWithdrawInfo(info);
                    load();
                }));
    }

    public void removeHongBao(String hongbaoId) {
        // Removes the first matching row at once, before the backend answers. The remove request's
        // answer is ignored, and a failure only toasts.
        for (int i = 0; i < hongBaos.size(); i++) {
            if (hongBaos.get(i).getHongbao_id().equals(hongbaoId)) {
                hongBaos.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        request("red/remove", params("hongbao_id", hongbaoId), Boolean.class, data -> {
        });
    }

    /** Asks the award of the hongbao whose dialog was opened last. */
    public void requestAward() {
        // With no opened hongbao there is nothing to claim, so nothing is sent.
        if (current == null) {
            return;
        }
        // The award result goes to hongBaoView as it arrives, which may be null.
        request("red/award", params("hongbao_id", current.getHongbao_id()), EnvelopeAwardResultBean.class,
                hongBaoView::onAwardResult);
    }

    public void verifyPhone(String sign, String privateId) {
        // Not routed through request(): the outcome is posted on EventBus even after onDestroy,
        // and an error carries its code and message instead of a toast.
        LocalServer.request("red/verify_phone", params("sign", sign, "private_id", privateId), Boolean.class,
                new LocalServer.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        EventBus.getDefault().post(new UserVerifyEvent(PAGE_TAG));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        EventBus.getDefault().post(new YiDunPhoneVerifyEvent(false, code, msg));
                    }
                });
    }

    public void withdraw(String money, int type, String taskId, String withdrawType, String payType) {
        // Every value is sent as a string; type is converted to text here.
        Map<String, Object> params = params("money", money, "type", String.valueOf(type), "task_id", taskId,
                "withdraw_type", withdrawType, "pay_type", payType);
        LocalServer.request("red/withdraw", params, EnvelopeWithdrawResultBean.class,
                new LocalServer.Callback<EnvelopeWithdrawResultBean>() {
                    @Override
                    public void onSuccess(EnvelopeWithdrawResultBean data) {
                        withdrawView.onWithdrawResult(true, data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failure is toasted and also reported to withdrawView with null data,
                        // so the view hears of both outcomes.
                        ToastUtils.show(msg);
                        withdrawView.onWithdrawResult(false, null);
                    }
                });
    }

    public void checkCaptcha(String validate, String captchaId) {
        LocalServer.request("red/check_captcha", params("validate", validate, "captcha_id", captchaId), Boolean.class,
                new LocalServer.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        EventBus.getDefault().post(new YiDunVerifyEvent(true));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only the outcome is posted; the backend's code and message are dropped.
                        EventBus.getDefault().post(new YiDunVerifyEvent(false));
                    }
                });
    }

    public void reportCaptchaError() {
        // Routed through request(), so the answer is dropped after onDestroy and an error is
        // toasted.
        request("red/captcha_error", params(), YiDunVerifyErrorBean.Result.class, withdrawView::onYiDunVerifyErrorReported);
    }

    /**
     * Success-only answer used by request(), which handles errors itself.
     */
    private interface Answer<T> {
        void on(T data);
    }

    /** A backend request whose error is toasted; answers after onDestroy are dropped. */
    private <T> void request(String path, Map<String, Object> params, Class<T> type, Answer<T> answer) {
        LocalServer.request(path, params, type, new LocalServer.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                if (!destroyed) {
                    answer.on(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!destroyed) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Pairs the arguments as key and value, and an odd last argument is skipped: params("a", "1",
     * "b") gives {a=1}. No arguments give an empty map.
     */
    private static Map<String, Object> params(String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * An inner class, so it reads the presenter's two lists directly. Positions 0 to
     * hongBaos.size() - 1 are hongbaos and the rest are messages. With 3 hongbaos and 2 messages,
     * position 4 shows messages.get(1).
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HONGBAO = 0;
        private static final int TYPE_MESSAGE = 1;

        @Override
        public int getItemCount() {
            return hongBaos.size() + messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < hongBaos.size() ? TYPE_HONGBAO : TYPE_MESSAGE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_HONGBAO ? R.layout.item_red_hongbao : R.layout.item_red_message;
            // An anonymous subclass because ViewHolder is abstract; child views are looked up
            // again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            // Uses the same split as getItemViewType, so a message position always gets the
            // message layout.
            if (position >= hongBaos.size()) {
                ((TextView) item.findViewById(R.id.tv_message)).setText(messages.get(position - hongBaos.size()));
                return;
            }
            HongBaoBean bean = hongBaos.get(position);
            ImageView avatar = item.findViewById(R.id.iv_avatar);
            // A colour of the sender's name stands in until the avatar is loaded.
            int colour = Color.HSVToColor(new float[]{(String.valueOf(bean.getName()).hashCode() & 0x7fffffff) % 360, 0.45f, 0.9f});
            Glide.with(activity).load(bean.getTouxiang()).placeholder(new ColorDrawable(colour)).into(avatar);
            ((TextView) item.findViewById(R.id.tv_name)).setText(bean.getName());
            ((TextView) item.findViewById(R.id.tv_money)).setText(bean.getMoney() + "元");
            // The receive button and the whole row both open the dialog. Listeners are set on
            // every bind, so a recycled row opens its new bean.
            item.findViewById(R.id.tv_receive).setOnClickListener(v -> openHongBao(bean));
            item.setOnClickListener(v -> openHongBao(bean));
        }
    }
}

/*
 * Holds direct references to the views of the red packet overlay, each found once by id under the
 * given root. The root can be a whole inflated layout or, as in FragmentDpdramaVideo2Binding, the
 * view of an include. An id that is missing under that root leaves its field null.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.brivalio.v.show.R;

/** Binding of add_money_anim (the red packet's "+N" overlay), as the data-binding compiler makes it. */
public class AddMoneyAnimBinding extends LayoutBinding {
    public final View addAnimLay;
    public final View addAnimContentLay;
    public final View animRedLay;
    public final View animYbLay;
    public final View coinView;
    public final TextView tvRedAmount;
    public final TextView tvYbAmount;

    public AddMoneyAnimBinding(DataBindingComponent component, View root) {
        // The base constructor also tags root with this binding.
        super(component, root);
        addAnimLay = root.findViewById(R.id.addAnimLay);
        addAnimContentLay = root.findViewById(R.id.addAnimContentLay);
        animRedLay = root.findViewById(R.id.animRedLay);
        animYbLay = root.findViewById(R.id.animYbLay);
        coinView = root.findViewById(R.id.coinView);
        tvRedAmount = root.findViewById(R.id.tvRedAmount);
        tvYbAmount = root.findViewById(R.id.tvYbAmount);
    }
}

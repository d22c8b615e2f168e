package androidx.databinding;

import android.view.View;

import com.brivalio.v.show.R;

/**
 * What the binding compiler would generate: DataBindingUtil asks it for the binding of a layout.
 * A layout whose root is tagged "layout/NAME_0" is bound by com.brivalio.v.show.databinding.NameBinding,
 * the class named after the layout as the compiler names it (fragment_gold_coin: FragmentGoldCoinBinding).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String BINDING_PACKAGE = "com.brivalio.v.show.databinding.";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String layout = view.getResources().getResourceEntryName(layoutId);
        StringBuilder name = new StringBuilder(BINDING_PACKAGE);
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            return (ViewDataBinding) Class.forName(name.append("Binding").toString())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding for layout " + layout, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            return R.layout.class.getField(tag.substring("layout/".length(), tag.length() - 2)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

// Stand-in for androidx.databinding's runtime (not served): inflates a layout or sets an
// activity's content and hands the root view to the binding class the app's mapper names.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper MAPPER = new DataBinderMapperImpl();

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) bind(content.getChildAt(0), layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return (T) bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        return (T) MAPPER.getDataBinder(getDefaultComponent(), root, layoutId);
    }
}

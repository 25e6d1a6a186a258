/*
 * Maps each of three layout ids to a binding class built around that layout's root view. Any other
 * id gives null, and the multi-view, tag and variable-name lookups give null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.DialogPhotoScanFinishBinding;
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallProblemBinding;
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallReasonBinding;

/**
 * Written by hand in place of what the data binding compiler generates: DataBindingUtil creates it
 * and asks it for the binding of each inflated layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case passes the view to a binding constructor, which looks up its child views by id
        // straight away.
        switch (layoutId) {
            case R.layout.item_uninstall_problem:
                return new ItemUninstallProblemBinding(component, view);
            case R.layout.item_uninstall_reason:
                return new ItemUninstallReasonBinding(component, view);
            case R.layout.dialog_photo_scan_finish:
                return new DialogPhotoScanFinishBinding(component, view);
            // An unknown layout gets null, so no binding exists for any layout not listed here.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, so no layout is ever found by its tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

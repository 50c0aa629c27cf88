// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which the
// Maven registry here does not serve: the one-method interface the generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}

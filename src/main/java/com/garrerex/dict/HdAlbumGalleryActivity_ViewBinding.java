/*
 * Looks up the gallery activity's image index label, image text and image-text button by id,
 * stores them in the activity's fields, and clears those fields again on unbind.
 */
package com.garrerex.dict;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

import butterknife.internal.Utils;

/* HdAlbumGalleryActivity 的界面绑定对象 */

public class HdAlbumGalleryActivity_ViewBinding implements Unbinder {
    private HdAlbumGalleryActivity target;

    public HdAlbumGalleryActivity_ViewBinding(HdAlbumGalleryActivity target) {
        // The one-argument form searches the window's decor view, which contains the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    public HdAlbumGalleryActivity_ViewBinding(HdAlbumGalleryActivity target, View source) {
        this.target = target;
        // Each lookup fails, naming the quoted field, if the id is absent or the view has a
        // different type.
        target.tvImageIndex = Utils.findRequiredViewAsType(source, R.id.tvImageIndex, "field 'tvImageIndex'", TextView.class);
        target.tvImageText = Utils.findRequiredViewAsType(source, R.id.txtImageText, "field 'tvImageText'", TextView.class);
        target.btnImageText = Utils.findRequiredViewAsType(source, R.id.btnImageText, "field 'btnImageText'", MaterialButton.class);
    }

    @Override
    public void unbind() {
        HdAlbumGalleryActivity target = this.target;
        // unbind works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvImageIndex = null;
        target.tvImageText = null;
        target.btnImageText = null;
    }
}

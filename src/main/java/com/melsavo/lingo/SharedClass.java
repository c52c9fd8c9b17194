/*
 * Keeps one shared instance and a weak reference to the most recent context given to getInstance,
 * and uses that context to set the current screen's background image.
 */
package com.melsavo.lingo;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class SharedClass {

    private static volatile SharedClass sSharedInstance;
    private static WeakReference<Context> mContext;

    private SharedClass(Context context) {
        mContext = new WeakReference<>(context);
    }


    public static SharedClass getInstance(Context context) {
        if (sSharedInstance == null) {
            sSharedInstance = new SharedClass(context);
        }
        // Replaced on every call, so setBackground acts on the last caller. That caller must be an
        // Activity whose layout has bgImage, because setBackground casts the context and looks
        // that view up.
        mContext = new WeakReference<>(context);

        return sSharedInstance;
    }


    public void setBackground(int id) {
        ImageView iv = ((Activity) mContext.get()).findViewById(R.id.bgImage);
        if (id == 0)
            iv.setImageResource(android.R.color.transparent);
        else
            iv.setImageResource(id);
    }

}

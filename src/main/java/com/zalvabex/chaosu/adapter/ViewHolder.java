/*
 * A plain RecyclerView holder that keeps the context and the inflated root. It caches child views
 * by id in a SparseArray, so repeated lookups skip findViewById. The chainable setters fetch
 * through that cache and update a TextView or ImageView.
 */
package com.zalvabex.chaosu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public View rootView;
    //储存View的集合
    public SparseArray<View> views = new SparseArray<>();

    public ViewHolder(Context context, View rootView, ViewGroup parent) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
    }

    /**
     * 对外提供个create方法，方便调用
     */
    public static ViewHolder create(Context context, ViewGroup parent, int layoutID) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing the
        // parent still lets the root's layout params apply.
        View rootView = LayoutInflater.from(context).inflate(layoutID, parent, false);
        return new ViewHolder(context, rootView, parent);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned. An id not found stores null, and the next call searches again.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view != null) {
            return (T) view;
        } else {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * Each setter returns this so calls can be chained. If the id is missing, getView returns null
     * and the setter throws NullPointerException.
     */
    public ViewHolder setText(int id, CharSequence text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextRes(int id, int text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }
    public ViewHolder setImageRes(int id, int res) {
        ImageView imageView = getView(id);
        imageView.setImageResource(res);
        return this;
    }
    public ViewHolder setImageDrawable(int id, Drawable drawable) {
        ImageView imageView = getView(id);
        imageView.setImageDrawable(drawable);
        return this;
    }
}

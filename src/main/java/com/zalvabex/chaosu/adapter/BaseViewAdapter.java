package com.zalvabex.chaosu.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ViewTypeItem> items;

    public static class ViewTypeItem {
        public int viewType;
        public Integer data;
        public ViewTypeItem(int viewType, Integer data) {
            this.viewType = viewType;
            this.data = data;
        }

        public int getViewType() {
            return viewType;
        }
        @SuppressWarnings("unchecked")
        public <T> T getData(){
            // data is an Integer, so T must be Integer or a supertype. Any other type throws
            // ClassCastException where the result is used.
            return data == null ? null : (T)data;
        }
        public static int viewTypeOf(ViewTypeItem item) {
            return item.viewType;
        }
    }
    public static ViewTypeItem createItem(int viewType){
        return new ViewTypeItem(viewType,null);
    }

    public static ViewTypeItem createItemWithData(int viewType, Integer data){
        return new ViewTypeItem(viewType,data);
    }
    public void setItems(List<ViewTypeItem> items){
        // The first list is kept by reference. Later calls with another list copy into it, so
        // every such call changes that first list.
        if(this.items == null || this.items == items){
            this.items = items;
        }else{
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items != null? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Yields view type -1 when there are no items or the position is past the end.
        if (items == null || position >= items.size()) {
            return -1;
        }
        return ViewTypeItem.viewTypeOf(items.get(position));
    }

    public ViewTypeItem getItem(int position){
        // Null when there are no items or the position is past the end.
        if(items != null && items.size() > position){
           return items.get(position);
        }
        return null;
    }
}

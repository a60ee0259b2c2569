package com.xcommon.lib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Stand-in for the xcommon library's DataAdapter (no registry serves it): a list adapter that
 * inflates layoutId for each new row and lets InitViewData fill it.
 */
public class DataAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data;
    private final int layoutId;
    private final InitViewData<T> initViewData;

    public DataAdapter(Context context, List<T> data, int layoutId, InitViewData<T> initViewData) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.initViewData = initViewData;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isNewView = convertView == null;
        View view = isNewView ? LayoutInflater.from(context).inflate(layoutId, parent, false) : convertView;
        initViewData.initViewData(view, data, position, isNewView);
        return view;
    }

    public interface InitViewData<T> {
        void initViewData(View view, List<T> data, int position, boolean isNewView);
    }
}

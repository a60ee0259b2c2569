/*
 * A bottom popup listing identity choices in a ListView, with a cancel button that dismisses it.
 * The constructor inflates the layout and fills dataList with ten labels. The adapter callback
 * creates or reuses a ViewHolder through the row's tag, then sets a left icon and the label for
 * each row. The window is full width, and its height is scaled by AppGlobal.screenDensityDpiRadio.
 */
package com.telvidor.wisdomkindergarten.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.constants.AppGlobal;
import com.xcommon.lib.utils.DataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择身份的弹窗，listView
 */
public class ChoseIdentifyWindow extends PopupWindow {
    private Context mCtx;
    private ArrayList<String> dataList = new ArrayList<>();

    ListView listView;
    Button cancelBtn;
    private View containerView;

    public ChoseIdentifyWindow(Context context) {
        super(context);
        mCtx = context;
        initWindow();
    }


    private void initWindow() {
        containerView = LayoutInflater.from(mCtx).inflate(R.layout.bottom_pop_listview, null);
        listView = containerView.findViewById(R.id.listView);

        cancelBtn = containerView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Builds ten entries whose labels end with the index 0 through 9.
        for (int i = 0; i < 10; i++) {
            dataList.add("身份" + i);
        }
        listView.setAdapter(new DataAdapter(mCtx, dataList, R.layout.item_list_simple, new DataAdapter.InitViewData<String>() {
            @Override
            public void initViewData(View view, List<String> data, int position, boolean isNewView) {
                ViewHolder viewHolder;
                // A newly inflated row gets a holder stored in its tag; a recycled row reuses the
                // holder from its tag.
                if (isNewView) {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // The icon drawable is loaded again on every row bind.
                Drawable iconDrawable = mCtx.getResources().getDrawable(R.drawable.ic_personal);
                viewHolder.itemTxt.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);//左侧图标
                viewHolder.itemTxt.setText(dataList.get(position));
            }
        }));

        setContentView(containerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The 250 base height is multiplied by the density ratio; with a ratio of 2.0 the window
        // is 500 pixels tall.
        setHeight((int) (250 * AppGlobal.screenDensityDpiRadio));
        // Focusable, but outside touches do not close it; the cancel button does.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * itemTxt is filled by the Butter Knife injector when the holder is constructed.
     */
    static class ViewHolder {
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @InjectView(R.id.item_txt)
        TextView itemTxt;

    }

}

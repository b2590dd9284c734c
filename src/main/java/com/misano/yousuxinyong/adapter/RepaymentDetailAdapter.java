/*
 * Lists RepaymentDetailModel rows as a name and a value, tinting the value with the model's colour
 * resource when one is set.
 */
package com.misano.yousuxinyong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.model.RepaymentDetailModel;

import java.util.List;

/**
 * 费用明细：名称与金额，有颜色时金额用该颜色
 */
public class RepaymentDetailAdapter extends BaseListAdapter<RepaymentDetailModel> {

    public RepaymentDetailAdapter(Context context, List<RepaymentDetailModel> list, int itemLayout) {
        super(context, list, itemLayout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row view is inflated on each call, so no colour from an earlier row can carry
        // over.
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        RepaymentDetailModel model = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(model.getName());
        TextView value = view.findViewById(R.id.tv_value);
        value.setText(model.getValue());
        // A colour of 0 means unset and keeps the layout's text colour; any other value is read as
        // a colour resource id.
        if (model.getColor() != 0) {
            value.setTextColor(context.getResources().getColor(model.getColor()));
        }
        return view;
    }
}

/*
 * Renders loan orders and wires three callbacks for each row: a row tap goes to detail, the status
 * button to action and the contract text to contract, each receiving that row's BorrowModel. The
 * order's loan status decides the status button's text and background.
 */
package com.misano.yousuxinyong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.misano.common.Global;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.cEnum.LoanDetailStatus;
import com.misano.yousuxinyong.model.BorrowModel;

import java.util.List;

/**
 * 借款订单：点击行看详情，状态按钮取消或还款，合同链接看合同
 */
public class CashOrderAdapter extends BaseListAdapter<BorrowModel> {

    public interface BtnClicklistener {
        void Click(BorrowModel borrowModel);
    }

    private BtnClicklistener detail;
    private BtnClicklistener action;
    private BtnClicklistener contract;

    public CashOrderAdapter(Context context, List<BorrowModel> list, int itemLayout, BtnClicklistener detail, BtnClicklistener action, BtnClicklistener contract) {
        super(context, list, itemLayout);
        this.detail = detail;
        this.action = action;
        this.contract = contract;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every text and listener below is set again to clear the
        // previous order's data.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        final BorrowModel model = list.get(position);
        ((TextView) view.findViewById(R.id.tv_money)).setText(Global.fmtMoney(model.getMoney()) + "元");
        ((TextView) view.findViewById(R.id.tv_term)).setText(model.getDays() + "天  " + model.getAddTime());
        Button status = view.findViewById(R.id.btn_status);
        // 审核中可取消、待还款可去还款，其余状态只显示
        boolean audit = model.getLoanStatus() == LoanDetailStatus.Status_Audit.getVal();
        boolean passed = model.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal();
        // Any other status shows getStatusName() on the grey background, but a tap still calls
        // action, so that listener must check the status itself.
        status.setText(audit ? "取消订单" : passed ? "去还款" : model.getStatusName());
        status.setBackgroundResource(audit || passed ? R.drawable.common_btn_bg : R.drawable.common_btn_grapy_bg);
        view.setOnClickListener(click(detail, model));
        status.setOnClickListener(click(action, model));
        view.findViewById(R.id.tv_contract).setOnClickListener(click(contract, model));
        return view;
    }

    /**
     * Each call makes a fresh listener that captures the current model, so a recycled row never
     * fires for its old order; the listener passed in must not be null.
     */
    private View.OnClickListener click(final BtnClicklistener listener, final BorrowModel model) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Click(model);
            }
        };
    }
}

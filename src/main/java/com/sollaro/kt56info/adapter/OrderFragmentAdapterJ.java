/*
 * Binds each OrderJ in the list inherited from MyBaseadapter to a row inflated from
 * item_logisticsmanager2 through the base class's inflater. Each row shows the route, a status
 * label, the contact name and phone, and the creation time. createView takes the ViewHolder of a
 * recycled row from its tag, so the findViewById lookups run only when a row is first inflated.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.OrderJ;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderFragmentAdapterJ extends MyBaseadapter<OrderJ> {
    /**
     * Passes the list and context to MyBaseadapter, whose list and inflater fields createView
     * reads.
     */
    public OrderFragmentAdapterJ(List<OrderJ> list, Context context) {
        super(list, context);
    }

    @Override
    public View createView(final int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With attachToRoot false the row gets layout params from parent but is not added to
            // it; the list adds the returned view itself.
            convertView = inflater.inflate(
                    R.layout.item_logisticsmanager2, parent,false);// 初始化布局
            holder = new ViewHolder();
            holder.arriveView = (TextView) convertView
                    .findViewById(R.id.order_item_leave);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.order_item_status);
            holder.linkManView = (TextView) convertView
                    .findViewById(R.id.order_item_linkMan);
            holder.linkManPhoneView = (TextView) convertView
                    .findViewById(R.id.order_item_linkManPhone);
            holder.createTimeView = (TextView) convertView
                    .findViewById(R.id.order_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Joins departure and destination with a dash, e.g. leave "A" and arrive "B" give "A——B".
        holder.arriveView.setText(list.get(position).getLeave()+"——"+list.get(position).getArrive());
        // 状态：1 等待接单，6 删除
        String status = list.get(position).getStatus();
        // Status must be non-null, since equals is called on it; only "1" and "6" map to a label.
        if(status.equals("1")){
        	holder.statusView.setText("(等待接单)");
        }else if(status.equals("6")){
        	holder.statusView.setText("(删除)");
        }
        holder.linkManView.setText(list.get(position).getLinkMan());
        holder.linkManPhoneView.setText(list.get(position).getLinkManPhone());
        holder.createTimeView.setText(list.get(position).getCreateTime());
        return convertView;
    }

    static class ViewHolder {
        TextView leaveView;
        TextView arriveView;
        TextView statusView;
        TextView codeView;
        TextView nameView;
        TextView cargoLargeCodeView;
        TextView linkManView;
        TextView linkManPhoneView;
        TextView createTimeView;
    }

}

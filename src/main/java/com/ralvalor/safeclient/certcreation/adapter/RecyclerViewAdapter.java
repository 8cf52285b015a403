/*
 * Shows one row per crypto device. refresh rebuilds the list from DeviceWrapper.getDevInfo, which
 * holds at most one device per type number, then notifies the view and posts the query-finished
 * event through OttoUtil. Each row shows a type label and a card id, plus an apply button unless
 * FeatureConfig disables making new certificates. The apply button posts a phone-permission
 * request carrying that row's type number and card id. isRefresh is only stored and returned here.
 */
package com.ralvalor.safeclient.certcreation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aircert.util.ModuleLog;
import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.safeclient.certcreation.FeatureConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.bean.CertItemBean;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书列表：每个密码设备一项
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    // 设备类型名称，下标为 CryptoDevType.getType() - 1
    private static final int[] TYPE_NAMES = {R.string.cert_creation_dev_sdcard, R.string.cert_creation_dev_simkey,
            R.string.cert_creation_dev_soft, R.string.cert_creation_dev_chip};

    private Context context;
    private String tag;
    /**
     * This is the backing list: clear, addAll and refresh change it and then notify the view,
     * while destroy changes it without notifying.
     */
    private List<CertItemBean> items = new ArrayList<>();
    // false: 下次 onResume 跳过刷新
    private boolean isRefresh = true;

    public RecyclerViewAdapter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so call clear first to replace the contents.
     */
    public void addAll(List<CertItemBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * 重新读取设备，完成后通知下拉刷新结束
     */
    public void refresh() {
        // Cleared first, so repeated refreshes don't duplicate rows.
        items.clear();
        for (CryptoDevInfo info : DeviceWrapper.getInstance().getDevInfo().values()) {
            CertItemBean bean = new CertItemBean();
            bean.setType(info.getDevType());
            bean.setCryptoDevInfo(info);
            items.add(bean);
        }
        ModuleLog.d(tag, "refresh: " + items.size());
        notifyDataSetChanged();
        // Posted after the view is notified, even when no device was found.
        OttoUtil.postQueryFishied();
    }

    public void destroy() {
        items.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cert, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CertItemBean bean = items.get(position);
        // Type number 1 maps to index 0 (cert_creation_dev_sdcard) and 4 to index 3
        // (cert_creation_dev_chip); a type outside 1 to 4 throws ArrayIndexOutOfBoundsException.
        holder.type.setText(TYPE_NAMES[bean.getType().getType() - 1]);
        holder.cardId.setText(bean.getCryptoDevInfo().getCardId());
        // The early return leaves the button hidden and sets no listener.
        if (FeatureConfig.getInstance().isDisableMakeNewCert()) {
            holder.apply.setVisibility(View.GONE);
            return;
        }
        // The button is set visible explicitly, so a reused holder matches the current flag.
        holder.apply.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind, so it captures this position's bean.
        holder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1. 申请证书：先请求电话权限
                OttoUtil.postRequestPhonePermission(bean.getType().getType(), bean.getCryptoDevInfo().getCardId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView type;
        TextView cardId;
        Button apply;

        ViewHolder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.item_type);
            cardId = (TextView) view.findViewById(R.id.item_card_id);
            apply = (Button) view.findViewById(R.id.item_apply);
        }
    }
}

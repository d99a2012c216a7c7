/*
 * Replaces com.zero.magicshow.adapter.MattingAdapter (not served): the list of matting modes
 * (MattingItem); the user checks one, the listener is told.
 */
package com.zero.magicshow.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.matting.MattingView;
import com.zero.magicshow.model.MattingItem;

import java.util.Arrays;
import java.util.List;

public class MattingAdapter extends RecyclerView.Adapter<MattingAdapter.Holder> {

    public interface OnItemSelectListener {
        void onItemSelect(MattingItem item);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    private final List<MattingItem> items = Arrays.asList(
            new MattingItem(MattingView.MODE_DEFAULT, "默认"),
            new MattingItem(MattingView.MODE_PAINT, "涂抹"),
            new MattingItem(MattingView.MODE_CLEAR, "擦除"));
    private int checkedColor = 0xFF000000;
    private int normalColor = 0xFF888888;
    /** Code of the checked mode; MattingView starts in the default mode. */
    private int checkedCode = MattingView.MODE_DEFAULT;
    private OnItemSelectListener onItemSelectListener;

    public void setCheckedColor(int color) {
        checkedColor = color;
        notifyDataSetChanged();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /** Checks the mode with this code. */
    public void setCheckedCode(int code) {
        checkedCode = code;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        int pad = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad / 2, pad, pad / 2);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(label);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MattingItem item = items.get(position);
        holder.label.setText(item.getName());
        holder.label.setTextColor(checkedCode == item.getCode() ? checkedColor : normalColor);
        holder.label.setOnClickListener(v -> {
            setCheckedCode(item.getCode());
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Shows each string from setItems as a centred, black, 20sp TextView row and reports taps to the
 * listener given at construction. setItems replaces the adapter's own list and redraws every row.
 * onCreateViewHolder builds a bare TextView for each holder, and onBindViewHolder sets its text.
 * Each holder attaches its click handler once, in its constructor, so the handler must look up the
 * current position on every tap.
 */
package app.stylish;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each stylized variant of a text in its own row; a tap reports the row's position.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final OnItemClickListener listener;
    /**
     * addAll copies the caller's elements in, so later changes to the passed list do not reach the
     * adapter.
     */
    private final List<String> items = new ArrayList<>();

    public StyleAdapter(Activity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(activity);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        return new StyleHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleHolder holder, int position) {
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StyleHolder extends RecyclerView.ViewHolder {
        final TextView text;

        StyleHolder(TextView text) {
            super(text);
            this.text = text;
            text.setOnClickListener(v -> {
                // Read at tap time because rows are recycled. NO_POSITION comes back while the
                // item is being removed or is not yet laid out, and such taps are dropped.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }
}

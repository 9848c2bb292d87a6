/*
 * Shows the user's search history as a list of line-and-time entries, at most 50, read from the
 * end of SettingsHelper.sHistoryLogs backwards. onCreate wires the back button and shows a status
 * message only when there are no logs. It then attaches a vertical list with the album separator
 * as its divider. While the screen is visible, the status bar is recolored to match the content,
 * and it is restored on stop.
 */
package com.garrerex.dict;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.annotation.NavigationBarSync;

import java.util.ArrayList;

@NavigationBarSync
public class HistoryActivity extends SlideActivity {
    /**
     * Replaced in onCreate by SettingsHelper.sHistoryLogs itself rather than a copy, so the
     * adapter reads that shared list.
     */
    private ArrayList<SettingsHelper.UserSearchLog> mLogs = new ArrayList<>();
    private LayoutInflater mInflater;

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLog;
        public TextView tvTime;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            tvLog = itemView.findViewById(R.id.txtLog);
            tvTime = itemView.findViewById(R.id.txtTime);
        }

        public void setContent(SettingsHelper.UserSearchLog log) {
            tvLog.setText(log.line);
            tvTime.setText(log.time);
        }
    }

    public class HistoryRViewAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        @Override
        public int getItemCount() {
            // 只显示50行
            return Math.min(mLogs.size(), 50);
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.history_item, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder historyViewHolder, int i) {
            // Positions count from the end of the list: with 120 logs, position 0 shows index 119,
            // and position 49, the last one shown, shows index 70.
            historyViewHolder.setContent(mLogs.get(mLogs.size() - 1 - i));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);
        // Must be set before the adapter creates any rows, because onCreateViewHolder inflates
        // through it.
        mInflater = LayoutInflater.from(this);
        mLogs = SettingsHelper.sHistoryLogs;
        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> onBackPressed());
        // 没有记录时显示提示
        TextView statusView = findViewById(R.id.tvStatus);
        if (mLogs.isEmpty()) {
            statusView.setText( "空空如也!");
        } else {
            // GONE removes the status view from the layout so it takes no space above the list.
            statusView.setVisibility(View.GONE);
        }
        // 搜索日志（Record）显示列表的绑定和初始化工作
        RecyclerView rView = findViewById(R.id.recyclerHistory);
        HistoryRViewAdapter adapter = new HistoryRViewAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rView.setLayoutManager(llm);
        rView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, llm.getOrientation());
        // 分隔条
        Drawable separator = getDrawable(R.drawable.album_separator);
        // Replaces the decoration's default divider with the album separator before the decoration
        // is added.
        dividerItemDecoration.setDrawable(separator);
        rView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 上边状态栏跟内容栏保持一致
        UIHelper.toggleStatusBarColor(this, false, R.color.content_background);
    }

    @Override
    public void onStop() {
        super.onStop();
        UIHelper.restoreStatusBarColor(this);
    }
}

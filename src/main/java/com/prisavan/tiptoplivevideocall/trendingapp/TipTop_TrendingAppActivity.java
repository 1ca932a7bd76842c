/*
 * Reads the config's trending-app array once in onCreate and binds it to a vertical list with one
 * row per element, showing an icon and a name. Tapping a row opens that app's store page. The
 * static instance field points to the most recently created screen. Back opens the exit dialog
 * instead of closing the screen.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisavan.tiptoplivevideocall.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import io.agora.livevideochat.R;

/**
 * Lists the config's Trending_Apps. Kept in a static field so the exit dialog can finish it.
 */
public class TipTop_TrendingAppActivity extends BaseActivity {
    public static TipTop_TrendingAppActivity instance;
    RecyclerView recyclerView;
    /**
     * The same array object the config holds, read live by the adapter; it must be non-null,
     * because getItemCount reads its length.
     */
    JSONArray apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_trending_app);
        instance = this;
        apps = AdsManager.getConfig().getTrendingApps();
        recyclerView = findViewById(R.id.rv_trending);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new TrendingAdapter());
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key itself never closes this screen.
        showExitDialog(this);
    }

    public class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }

    public class TrendingAdapter extends RecyclerView.Adapter<AppHolder> {

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tiptoplive_trending_row, parent, false));
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            // optJSONObject returns null for an element that is not an object, so every element is
            // expected to be an object.
            final JSONObject app = apps.optJSONObject(position);
            // Same icon URL rule as AdsManager.showTrendingAppDialog.
            String url = AdsManager.getPrefString(activity, "BASE_URL", "") + getString(R.string.half_url) + app.optString("app_icon");
            Glide.with(activity).load(url).into(holder.icon);
            holder.name.setText(app.optString("app_name"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The final local captures app_id separately for each row, so a tap opens its
                    // own row's app even after holders are recycled.
                    AdsManager.openPlayStore(activity, app.optString("app_id"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.length();
        }
    }
}

/*
 * Binds notification records to RecyclerView rows. Each row shows a title plus a body chosen by
 * the record's type: HTML text, a server-hosted image or a YouTube video thumbnail.
 * onBindViewHolder first hides every optional view and then shows only the ones the type needs, so
 * a recycled holder never keeps content from an earlier row. Images load through
 * Utils.setImageGlide with a progress bar for each image view. Tapping the video thumbnail opens
 * the captured URL with an ACTION_VIEW intent.
 */
package com.belnebex.rulesapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnebex.rulesapp.Model.ModelNotification;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Constants;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private ArrayList<ModelNotification> arrayList;
    private Context mContext;
    /**
     * Overwritten with the current row on each bind, so it only refers to the most recently bound
     * item.
     */
    ModelNotification modelNotification;
    private Preferences settingStore;
    /**
     * Holds the last video URL read during binding. Rows that are not videos leave it unchanged.
     */
    public String videoURL = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMsg, txtTitle;
        public ImageView img, imgType, imgVideo, imgPlay;
        public ProgressBar progressBar1, progressBarV;

        /**
         * Each child is looked up once per holder, so later binds reuse these references instead
         * of searching the row again.
         */
        public MyViewHolder(View view) {
            super(view);
            txtMsg = view.findViewById(R.id.txtMsg);
            txtTitle = view.findViewById(R.id.txtTitle);
            img = view.findViewById(R.id.img);
            imgType = view.findViewById(R.id.imgType);
            progressBar1 = view.findViewById(R.id.progressBar1);
            imgVideo = view.findViewById(R.id.imgVideo);
            imgPlay = view.findViewById(R.id.imgPlay);
            progressBarV = view.findViewById(R.id.progressBarV);
        }
    }

    public NotificationAdapter(Context mContext, ArrayList<ModelNotification> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        settingStore = new Preferences(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_notification, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        modelNotification = arrayList.get(position);
        holder.txtMsg.setVisibility(View.GONE);
        holder.img.setVisibility(View.GONE);
        holder.progressBar1.setVisibility(View.GONE);
        holder.imgVideo.setVisibility(View.GONE);
        holder.imgPlay.setVisibility(View.GONE);
        holder.progressBarV.setVisibility(View.GONE);
        holder.imgType.setImageDrawable(null);
        holder.txtTitle.setText(modelNotification.title);

        // Type matching is case-sensitive. A type other than text, image or video leaves only the
        // title and an empty type icon.
        if (modelNotification.type.equals("text")) {
            holder.txtMsg.setText(Html.fromHtml(modelNotification.message));
            holder.imgType.setImageResource(R.drawable.textnoti);
            holder.txtMsg.setVisibility(View.VISIBLE);
        } else if (modelNotification.type.equals("image")) {
            holder.imgType.setImageResource(R.drawable.imagenoti);
            // The message holds a path relative to the server base and is joined to it with a
            // slash. For example, the message "img/a.png" is loaded from MainUrl + "/img/a.png".
            String imageURL = Constants.MainUrl+"/"+modelNotification.message;
            Utils.setImageGlide(mContext, imageURL, holder.progressBar1, holder.img);
            holder.img.setVisibility(View.VISIBLE);
        } else if (modelNotification.type.equals("video")) {
            holder.imgType.setImageResource(R.drawable.videonoti);
            videoURL=modelNotification.message;
            // The video id is the text after the last '='. A message ending in "watch?v=abc123"
            // yields "abc123" for the mqdefault thumbnail. A message without any '=' is used
            // whole.
            String[] result = videoURL.split("=");
            String returnValue = result[result.length - 1];
            String youtubeImgUrl = "http://img.youtube.com/vi/" + returnValue + "/mqdefault.jpg";
            Utils.setImageGlide(mContext, youtubeImgUrl, holder.progressBarV, holder.imgVideo);
            holder.imgVideo.setVisibility(View.VISIBLE);
            holder.imgPlay.setVisibility(View.VISIBLE);
        }

        // Keep this row's video URL; the field is overwritten as other rows bind
        final String itemVideoURL = videoURL;
        holder.imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = itemVideoURL;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

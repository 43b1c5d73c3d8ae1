/*
 * Binds comments to rows that show the author's avatar, a two-colour HTML line and a spinning
 * loading marker. Callers must set both the comment list and a parallel list of loading flags
 * before the list is shown, because getView reads both at the same position while getCount follows
 * only the comment list. Tapping an avatar goes through CommentAuthorClickListener, which uses
 * this adapter's activity to open the author's home page.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    private ArrayList<com.selbebex.kelu.bean.Comment> commentList;
    private ArrayList<Boolean> loadingList;
    /**
     * Holds the row bound last; getView overwrites it on every call.
     */
    private CommentViewHolder holder;
    Activity activity;
    public CommentAdapter(Activity activity){
        this.activity=activity;
    }
    /**
     * Spins the view around its own centre at constant speed, one turn per 720 ms and without end.
     * It first clears the image resource and makes the view visible.
     */
    private void startLoadingAnimation(ImageView imgLoading) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, +359f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(720);// 设置动画持续时间
        rotateAnimation.setRepeatCount(-1);// repeat indefinitely
        imgLoading.setImageResource(0);
        imgLoading.setVisibility(View.VISIBLE);
        imgLoading.startAnimation(rotateAnimation);
    }
    /**
     * Cancels any running animation before clearing it, then hides the view with GONE so it takes
     * no space in the row.
     */
    private void stopLoadingAnimation(ImageView imgLoading) {
        Animation rotateAnimation = imgLoading.getAnimation();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        imgLoading.clearAnimation();
        imgLoading.setVisibility(View.GONE);
    }
    public ArrayList<com.selbebex.kelu.bean.Comment> getCommentList() {
        return commentList;
    }
    @Override
    public int getCount() {
        return commentList != null ? commentList.size() : 0;
    }
    /**
     * The first placeholder is drawn black and the second grey; getView fills both with
     * HTML-escaped text.
     */
    String commentFormat="<font color=#000>%s</font><font color=#a3a3a3>%s</font>";
    @Override
    public Object getItem(int position) {
        return commentList != null ? commentList.get(position) : null;
    }
       @Override
    public long getItemId(int position) {
        return position;
    }
    public ArrayList<Boolean> getLoadingList() {
        return loadingList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its four child views are cached in a holder set as its tag;
        // a recycled row just reads that holder back.
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.footprint_comment_list_item, null);
            holder = new CommentViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.footprint_comment_list_avatar_img);
            holder.comment = (EmojiTextView) convertView.findViewById(R.id.footprint_comment_list_comment_textview);
            holder.loading = (ImageView) convertView.findViewById(R.id.footprint_comment_list_comment_loading);
            holder.time = (TextView) convertView.findViewById(R.id.footprint_comment_list_comment_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        com.selbebex.kelu.bean.Comment comment = commentList.get(position);
        final com.selbebex.kelu.bean.UserInfo2 author = comment.getReplyAuthor();
        if (author != null) {
            holder.avatar.setImageURI(com.selbebex.kelu.util.StringUtils.safeUri(author.getAvatarNormal()));
            String html;
            String toUid = author.getNickname();
            // A reply needs both a non-zero target uid and a target name. For example, Ann
            // replying "ok" to Bob gives black "Ann", the grey reply phrase, black "Bob: " and
            // grey "ok". Without a reply target it is black "Ann: " then grey "ok".
            if(comment.getToUid()!= 0&&comment.getToUserName()!=null){
                html = String.format(commentFormat, htmlText(toUid), "回复了");
                html = html +String.format(commentFormat, htmlText(comment.getToUserName() + ": "),htmlText(comment.getComment()));
            }
            else {
                html = String.format(commentFormat, htmlText(toUid + ": "), htmlText(comment.getComment()));
            }
            holder.comment.setText(Html.fromHtml(html));
        }
        // The listener is replaced on every bind, even when the author is null.
        holder.avatar.setOnClickListener(new CommentAuthorClickListener(this,author));
        // The flag at this position decides whether the row spins; a recycled row is switched
        // explicitly both ways so no animation carries over.
        if (loadingList.get(position))
            startLoadingAnimation(holder.loading);
        else
            stopLoadingAnimation(holder.loading);
        holder.time.setVisibility(View.GONE);
        return convertView;
    }
    public void setCommentList(ArrayList<com.selbebex.kelu.bean.Comment> commentList) {
        this.commentList = commentList;
    }

    /**
     * Escapes HTML special characters so nicknames and comment text add no markup; a null becomes
     * the literal text "null".
     */
    private static String htmlText(String text) {
        return text == null ? String.valueOf((Object) null) : TextUtils.htmlEncode(text);
    }

    public void setLoadingList(ArrayList<Boolean> loadingList) {
        this.loadingList = loadingList;
    }
    static class CommentViewHolder {
        SimpleDraweeView avatar;
        EmojiTextView comment;
        ImageView loading;
        TextView time;
    }
}

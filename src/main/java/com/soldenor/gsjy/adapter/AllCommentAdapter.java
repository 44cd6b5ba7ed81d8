/*
 * Turns a list of comments into rows showing the commenter's avatar, nickname, text and time. Rows
 * are recycled through a ViewHolder stored in the view's tag, so the child views are looked up
 * only when a row is first inflated. The list is used as given and may be null, in which case
 * getCount reports no rows.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.CommentBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 所有评论
 */
public class AllCommentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CommentBean> datas;
	/**
	 * Holds only the bean of the latest getView call; no state carries over between calls.
	 */
	private CommentBean commentBean;

	public AllCommentAdapter(Context context, ArrayList<CommentBean> datas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	// 没有评论时 datas 可能为 null
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes datas is non-null.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout params on item_comment's root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_comment_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_comment_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.item_comment_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.item_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		commentBean = datas.get(position);
		// The avatar URL is the upload base plus the bean's image name, resized and cropped to 100
		// by 100.
		Picasso.with(context).load(ConstantUtils.UPLOADS + commentBean.getUser_img()).resize(100, 100).centerCrop().into(holder.img);
		holder.tv_name.setText(commentBean.getUser_nickname());
		holder.tv_content.setText(commentBean.getGaragemessage_text());
		holder.tv_time.setText(commentBean.getGaragemessage_time());
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
	}
}

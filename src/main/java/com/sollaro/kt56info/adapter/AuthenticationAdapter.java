/*
 * Binds a list of Attestation records to rows showing the certificate name, a coloured status
 * label, a reviewer note and an image. The note appears only for rejected items that carry an
 * opinion. Rows are recycled through a tag-stored holder, so each bind resets every view it
 * touches.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.entity.Attestation;
import com.sollaro.kt56info.util.AQuery;
import com.sollaro.kt56info.util.StringUtil;

import java.util.List;

/**
 * 认证(证件)进度界面-listView 的适配器
 */
public class AuthenticationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Attestation> mDatas;
	private Context mContext;

	public AuthenticationAdapter(List<Attestation> datas, Context context) {
		this.mDatas = datas;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView assume the list is non-null.
		return (mDatas == null ? 0 : mDatas.size());
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// 重用convertView
		if (convertView != null) {
			// A recycled row already carries its holder in its tag, so no view lookups are
			// repeated.
			holder = (ViewHolder) convertView.getTag();

		} else {
			// 加载布局
			convertView = mInflater.inflate(R.layout.item_authentication, parent, false);
			// 创建ViewHolder对象
			holder = new ViewHolder(convertView);
			// 绑定ViewHoler对象
			convertView.setTag(holder);

		}

		holder.tv_authentication_name.setText(mDatas.get(position).getPcName());
		// checkString sets the text colour on the view and also returns the label, so the colour
		// is reset on every bind.
		holder.tv_authentication_status.setText(checkString(holder.tv_authentication_status, mDatas.get(position).getAuStatus()));
		// 如果审核未通过，则显示审核意见，否则，隐藏消息提醒
		if (!StringUtil.isEmpty(mDatas.get(position).getAuOpinion()) && "2".equals(mDatas.get(position).getAuStatus())) {
			holder.tv_authentication_notice.setVisibility(View.VISIBLE);
			holder.tv_authentication_notice.setText(mDatas.get(position).getAuOpinion());
		} else {
			holder.tv_authentication_notice.setVisibility(View.GONE);
			holder.tv_authentication_notice.setText("");
		}

		String imageUrl = mDatas.get(position).getImgPath();
		// A null or empty path shows the camera placeholder; otherwise AQuery loads the URL and
		// falls back to the load-failed drawable.
		if (imageUrl == null || imageUrl.isEmpty()) {
			holder.iv_authentication_image.setImageResource(R.drawable.icon_camera_normal);
		} else {

			new AQuery(convertView).find(R.id.iv_authentication_image).image(imageUrl, R.drawable.icon_camera_loadfailed);
		}
		return convertView;
	}

	// 状态：0 等待审核，1 已认证，2 审核未通过，其他 未认证
	private String checkString(TextView tv, String status) {
		// A null status fails every equals check and lands in the "未认证" branch.
		String str = "";
		if ("0".equals(status)) {
			tv.setTextColor(mContext.getResources().getColor(R.color.yellow));
			str = "等待审核";
		} else if ("1".equals(status)) {
			tv.setTextColor(mContext.getResources().getColor(R.color.bg_green));
			str = "已认证";
		} else if ("2".equals(status)) {
			tv.setTextColor(mContext.getResources().getColor(R.color.bg_red));
			str = "审核未通过";
		} else {
			tv.setTextColor(mContext.getResources().getColor(R.color.text_common));
			str = "未认证";
		}
		return str;
	}

	/**
	 * Caches the four views found in the row layout.
	 */
	static class ViewHolder {
		TextView tv_authentication_name, tv_authentication_status, tv_authentication_notice;
		ImageView iv_authentication_image;

		ViewHolder(View view) {
			tv_authentication_name = (TextView) view.findViewById(R.id.tv_authentication_name);
			tv_authentication_status = (TextView) view.findViewById(R.id.tv_authentication_status);
			iv_authentication_image = (ImageView) view.findViewById(R.id.iv_authentication_image);
			tv_authentication_notice = (TextView) view.findViewById(R.id.tv_authentication_notice);
		}
	}

}

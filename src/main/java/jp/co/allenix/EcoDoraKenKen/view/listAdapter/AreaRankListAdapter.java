/*
 * Binds area-ranking rows. Each AreaRankingDataModel becomes a row showing a rank badge, the rank
 * number, the area name looked up by area code and the point total. The player's own area is
 * tinted green and the top three ranks are enlarged. Row views are recycled through a ViewHolder
 * stored as the view's tag.
 */
package jp.co.allenix.EcoDoraKenKen.view.listAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.AreaRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

/**
 * ECOF0002_1形式でエリアランキング表示のアダプター
 * 
 */
public class AreaRankListAdapter extends ArrayAdapter<AreaRankingDataModel> {

	private static final String TAG = AreaRankListAdapter.class.getSimpleName();
	private final AreaRankListAdapter self = this;
	/**
	 * Badge resources are named this prefix plus the rank capped at 4.
	 */
	private static final String RANK_IMAGE_NAME_PREFIX = "view_ecop0012_icn_00";
	private LayoutInflater mInflater;
	private ApplicationSettings mSettings;
	private AreaListXml mAreaListXml;

	/**
	 * The settings supply the player's area code used to highlight that row.
	 */
	public AreaRankListAdapter(Context context, List<AreaRankingDataModel> data) {
		super(context, 0, data);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAreaListXml = new AreaListXml(context);
		mSettings = ApplicationSettings.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated once and their child views cached in the tag; recycled rows reuse
		// that cache.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.list_row_ecof0002_1, null);

			holder.rootLayout = (LinearLayout) convertView
					.findViewById(R.id.list_row_ecof0002_1_root_layout);
			holder.rankImage = (ImageView) convertView
					.findViewById(R.id.list_row_ecof0002_1_rank_image);
			holder.rankText = (TextView) convertView
					.findViewById(R.id.list_row_ecof0002_1_rank_text);
			holder.areaName = (TextView) convertView
					.findViewById(R.id.list_row_ecof0002_1_area_name);
			holder.point = (TextView) convertView
					.findViewById(R.id.list_row_ecof0002_1_point);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both colour branches are set on every bind, because a recycled row may still carry the
		// highlight from another area.
		final AreaRankingDataModel areaRankingData = getItem(position);

		// 自分の地域を色付け
		if (mSettings.getPlayerAreaCode() == areaRankingData.getAreaCode())
			holder.rootLayout
					.setBackgroundColor(Color.parseColor("#E5F8E1"));
		else
			holder.rootLayout
					.setBackgroundColor(Color.parseColor("#00000000"));

		// ランク画像
		int maxRank = 4;
		// Ranks above 4 share the fourth badge: rank 2 looks up view_ecop0012_icn_002, while rank
		// 9 looks up view_ecop0012_icn_004.
		if (areaRankingData.getTotalRank() < maxRank)
			maxRank = areaRankingData.getTotalRank();
		int rankImage = getDrawableResId(RANK_IMAGE_NAME_PREFIX + maxRank);
		holder.rankImage.setImageResource(rankImage);

		// ランク
		holder.rankText.setText(String.valueOf(areaRankingData.getTotalRank()));

		// エリア名
		final AreaData areaData = mAreaListXml.getAreaData(areaRankingData
				.getAreaCode());
		holder.areaName.setText(areaData.getName());

		// 大きさ
		Typeface typeface = Typeface.DEFAULT;
		int fontSize = 14;
		// Ranks 1 to 3 get bold 18 sp text and the others plain 14 sp; both are set on each bind
		// for the same recycling reason.
		if (areaRankingData.getTotalRank() < 4) {
			typeface = Typeface.DEFAULT_BOLD;
			fontSize = 18;
		}
		holder.areaName.setTypeface(typeface);
		holder.areaName.setTextSize(fontSize);

		// ポイント
		holder.point.setText(areaRankingData.getGetPointTotal() + " PT");

		return convertView;
	}

	/**
	 * Finds a drawable by name at run time through Resources.getIdentifier, which returns 0 when
	 * no such resource exists.
	 */
	private int getDrawableResId(String resourceName) {
		return this.getContext().getResources()
				.getIdentifier(resourceName, "drawable",
						this.getContext().getPackageName());
	}

	static class ViewHolder {
		LinearLayout rootLayout;
		ImageView rankImage;
		TextView rankText;
		TextView areaName;
		TextView point;
	}
}

/*
 * Binds player ranking entries to rows. Each row shows a rank icon and a rank number, the player's
 * name, ID, area and total points. The row for the local player gets a highlight background. Ranks
 * 1 to 3 get their own icons and a bold, larger name, and every lower rank shares a fourth icon.
 * Area names come from AreaListXml, looked up by area code.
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
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.PlayerRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

public class PlayerRankListAdapter extends ArrayAdapter<PlayerRankingDataModel> {

    private static final String TAG = PlayerRankListAdapter.class.getSimpleName();
    private final PlayerRankListAdapter self = this;
    /**
     * Takes a number from 1 to 4 on the end to form a drawable name.
     */
    private static final String RANK_IMAGE_NAME_PREFIX = "view_ecop0012_icn_00";

    private ApplicationSettings mSettings;
    private AreaListXml mAreaListXml;
    private LayoutInflater mInflater;

    public PlayerRankListAdapter(Context context, List<PlayerRankingDataModel> list) {
        // The resource -1 is never used, because getView inflates its own row layout.
        super(context, -1, list);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAreaListXml = new AreaListXml(context);
        mSettings = ApplicationSettings.getInstance(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.list_row_ecof0002_2, null);

            holder.rootLayout = (LinearLayout) v.findViewById(R.id.list_row_ecof0002_2_root_layout);
            holder.rankImage = (ImageView) v.findViewById(R.id.list_row_ecof0002_2_rank_image);
            holder.rankText = (TextView) v.findViewById(R.id.list_row_ecof0002_2_rank_text);
            holder.playerName = (TextView) v.findViewById(R.id.list_row_ecof0002_2_player_name);
            holder.playerId = (TextView) v.findViewById(R.id.list_row_ecof0002_2_player_id);
            holder.areaName = (TextView) v.findViewById(R.id.list_row_ecof0002_2_area_name);
            holder.point = (TextView) v.findViewById(R.id.list_row_ecof0002_2_point);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The local player is found by taking the spaces out of the server's user ID and comparing
        // it with the stored player ID; for example, "AB 12" matches a stored "AB12".
        PlayerRankingDataModel data = this.getItem(position);

        // プレイヤーIDに依存するプロパティを設定、Ownプレイヤーのランキングは色違いで表示
        if(data.getUserId().replace(" ", "").equals(mSettings.getPlayerId())) {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#E5F8E1"));
        } else {
            // The background is set on every call so a recycled row loses any earlier highlight.
            holder.rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // ランキングの画像の変更
        int imageNo = data.getTotalRank() < 4 ? data.getTotalRank() : 4;
        // Ranks above 3 are capped at 4. For example, rank 2 uses "view_ecop0012_icn_002" and rank
        // 9 uses "view_ecop0012_icn_004"; if no drawable has that name, the id is 0.
        int resId = this.getDrawableResId(RANK_IMAGE_NAME_PREFIX + imageNo);
        holder.rankImage.setImageResource(resId);
        // ランキングの数字を変更
        holder.rankText.setText(String.valueOf(data.getTotalRank()));
        // 上位3名を強調表示
        Typeface typeface = data.getTotalRank() < 4 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        // The top three ranks get a bold name at size 14, and the rest get the default face at 13;
        // both values are set on every call because rows are recycled.
        float textSize = data.getTotalRank() < 4 ? 14 : 13;
        holder.playerName.setTypeface(typeface);
        holder.playerName.setTextSize(textSize);
        // 各テキストを設定
        holder.playerName.setText(data.getUserName());
        // The raw user ID is shown, including any spaces that the match above removed.
        holder.playerId.setText("ID:" +data.getUserId());
        // Reads the name from whatever AreaData the lookup returns for this code.
        AreaData areaData = mAreaListXml.getAreaData(data.getAreaCode());
        holder.areaName.setText(areaData.getName());
        holder.point.setText(data.getGetPointTotal() + " PT");
        // 描画済みViewを返す
        return v;
    }

    /**
     * Looks up a drawable by its name within the app package.
     */
    private int getDrawableResId(final String resName) {
        return this.getContext().getResources().getIdentifier(
                resName,
                "drawable", this.getContext().getPackageName()
        );
    }
    /**
     * 保持画像情報(何回も同じview探す行為を省略したい)
     */
    static class ViewHolder {
        /**
         * Filled once when a row is inflated and kept in the view's tag, so recycled rows skip the
         * findViewById calls.
         */
        LinearLayout rootLayout;
        ImageView rankImage;
        TextView rankText;
        TextView playerName;
        TextView playerId;
        TextView areaName;
        TextView point;

    }
}

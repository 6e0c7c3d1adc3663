/*
 * Binds an array of InfoItem objects to rows that show each item's summary and date text. New rows
 * are inflated from list_row_info, and recycled rows reuse their TextViews through a ViewHolder
 * kept in the view tag.
 */
package jp.co.allenix.EcoDoraKenKen.view.listAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0009Dialog.InfoItem;

/**
 * リストビューを構成するアダプター
 */
public class InfoListAdapter extends ArrayAdapter<InfoItem> {

    private static final String TAG = InfoListAdapter.class.getSimpleName();
    private final InfoListAdapter self = this;

    private LayoutInflater mInflater;

    public InfoListAdapter(
        Context context,
        int layoutId,
        int defaultLayoutId,
        InfoItem[] recommendItems
    ) {
        // The resource ids passed to the superclass matter only to ArrayAdapter's default getView,
        // which this class overrides.
        super(context, layoutId, defaultLayoutId, recommendItems);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public InfoListAdapter(
        Context context,
        InfoItem[] recommendItems
    ) {
        // Passes 0 for both layout ids; they are never inflated, because getView inflates its own
        // row layout.
        this(
            context,
            0,
            0,
            recommendItems
        );
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        ViewHolder holder;

        // Only a newly inflated row looks up its TextViews; a recycled row reads them back from
        // its tag, and both texts are overwritten on every call.
        if (v == null) {
            v = mInflater.inflate(R.layout.list_row_info, null);
            holder = new ViewHolder();
            holder.infoSummary = (TextView)v.findViewById(R.id.list_row_info_summary);
            holder.infoDate = (TextView)v.findViewById(R.id.list_row_info_date);

            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }
        final InfoItem info = this.getItem(position);

        holder.infoSummary.setText(info.getSummary());
        holder.infoDate.setText(info.getDate());

        return v;
    }

	/**
	 * 保持画像情報(何回も同じview探す行為を省略したい)
	 */
    static class ViewHolder {
        /**
         * Cached references to the two text fields of one row.
         */
        TextView infoSummary;
        TextView infoDate;
    }
}

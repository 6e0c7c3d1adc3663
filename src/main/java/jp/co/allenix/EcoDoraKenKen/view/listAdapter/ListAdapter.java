/*
 * Shows drive history records as four-column rows. The view type chooses the first column: 0 shows
 * the record number, and 1 shows rank icons for the first three positions and a plain number after
 * that. The other columns show the end date, the end area name and the points earned. The
 * background marks a selected record when the select flag is set.
 */
package jp.co.allenix.EcoDoraKenKen.view.listAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.util.LocationUtil;

/**
 * リストビューを構成するアダプター
 */
public class ListAdapter extends ArrayAdapter<TblDriveHistory> {

    private static final String TAG = ListAdapter.class.getSimpleName();

    /**
     * Only 0 and 1 are handled below; any other value leaves the first column as the recycled row
     * left it.
     */
    private int mViewType;
    private boolean mSelectFlg;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TblDriveHistory> mList;

    public ListAdapter(Context context, int resource, List<TblDriveHistory> data, int viewtype, boolean selectflg) {
        super(context, resource, data);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = data;
        mSelectFlg = selectflg;
        mViewType = viewtype;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TblDriveHistory data = this.getItem(position);

        if (convertView == null) {
            // This adapter keeps no holder, so the column views are looked up again on every call.
            convertView = mInflater.inflate(R.layout.list_row_multi_items, null);
        }

        final TextView col1Txt = (TextView)convertView.findViewById(R.id.listrow_column1_text);
        final ImageView col1Img = (ImageView)convertView.findViewById(R.id.listrow_column1_image);
        final TextView col2Txt = (TextView)convertView.findViewById(R.id.listrow_column2_text);
        final TextView col3Txt = (TextView)convertView.findViewById(R.id.listrow_column3_text);
        final TextView col4Txt = (TextView)convertView.findViewById(R.id.listrow_column4_text);

        switch (mViewType) {
            case 0:
                col1Txt.setText(String.valueOf(data.getRecordNumber()));
                break;
            case 1:
                // Positions are zero-based, but ranks start at 1. For example, position 0 gives
                // num 1 and the name "view_ecop0012_icn_001" with empty text, while position 5
                // gives a generic icon with the text "6".
                int num = position + 1;
                if (-1 < position && position < 3) {
                    String name = "view_ecop0012_icn_00" + num;
                    int rid = mContext.getResources().getIdentifier(name,  "drawable", mContext.getPackageName());
                    col1Img.setImageResource(rid);
                    col1Txt.setText("");
                } else {
                    col1Img.setImageResource(R.drawable.view_ecop0012_icn_004);
                    col1Txt.setText(String.valueOf(num));
                }
                break;
        }
        // getRecordEndDate must return at least ten characters, or substring throws.
        col2Txt.setText(data.getRecordEndDate().substring(0,10)); //先頭10文字(日付部分)
        String areaName = "";
        // An area of -1 means no end area; the text is then left empty.
        if (data.getRunningEndArea() != -1) {
        	areaName = LocationUtil.getAreaName(getContext(), data.getRunningEndArea());
        }
        col3Txt.setText(areaName);
        // Uses comma grouping with a minimum width of three: 1234 becomes "1,234" and 5 becomes "
        // 5".
        col4Txt.setText(String.format("%1$,3d", data.getGetPoint()));

        int rid;
        // A row is highlighted when its record number equals the adapter's item count and the
        // select flag is on; for example, with 8 items, only the record numbered 8 is highlighted.
        if(data.getRecordNumber() == getCount() && mSelectFlg) {
            //ラストのページのリストの件数と履歴番号が同じ場合選択済みの背景イメージを設定
            rid = R.drawable.bg_list_item_2;
        } else {
            rid = R.drawable.bg_list_item_1;
        }
        convertView.setBackgroundResource(rid);

        return convertView;
    }
}

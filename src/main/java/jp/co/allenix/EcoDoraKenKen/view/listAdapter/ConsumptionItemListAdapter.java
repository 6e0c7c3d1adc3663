/*
 * Backs a list of consumption items read from ConsumptionItemListXml, filling each row with the
 * owned count stored in TblItemManageModel and giving it two buttons. The left button opens
 * ECOC0012Dialog; confirming there lowers and saves the stored count, then opens ECOF0007Dialog
 * and calls the registered ListItemListener once that dialog closes. The right button opens
 * ECOC0002Dialog; confirming there creates or increments the stored record, deducts the item's buy
 * point from the eco-point setting and commits it. A click-event flag on the application blocks
 * further clicks until the active dialog flow's dismiss handler clears it, and both confirm paths
 * call notifyDataSetChanged so every row re-reads the store.
 */
package jp.co.allenix.EcoDoraKenKen.view.listAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.EcodraApplication;
import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ECOC0002Data;
import jp.co.allenix.EcoDoraKenKen.data.ECOC0012Data;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0002Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0012Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0007Dialog;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.util.TouchUtil;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.xmlParser.ConsumptionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.consumption.ConsumptionItem;

public class ConsumptionItemListAdapter extends ArrayAdapter<ConsumptionItem> {
  final static private String TAG = ConsumptionItemListAdapter.class.getSimpleName();

  private LayoutInflater mInflater;
  private FragmentManager mFragmentManager;
  /**
   * These dialog and data objects are created once and shared by every row; each click overwrites
   * the item code and arguments before showing, so only one dialog flow may be open at a time.
   */
  private ECOC0012Dialog mECOC0012Dialog;
  private ECOC0012Data mECOC0012Data;
  private ECOC0002Data mECOC0002Data;
  private ECOC0002Dialog mECOC0002Dialog;
  private ApplicationSettings mAppSets;
  private ListItemListener mListItemListener;
  private EcodraApplication mApp;

  private SoundControl mSound;
  private final ConsumptionItemListAdapter self = this;

  private TblItemManageModel mtbm;
  public ConsumptionItemListAdapter(Context context
                                   ,FragmentManager fragmentManager
                                   ,EcodraApplication application
                                   ) {
    // Resource id 0 is passed because getView inflates its own row layout instead of using
    // ArrayAdapter's default.
    super(context, 0, new ConsumptionItemListXml(context).getList());
    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mFragmentManager = fragmentManager;
    mtbm = new TblItemManageModel(context);
    mAppSets = ApplicationSettings.getInstance(getContext());

    mECOC0012Dialog = new ECOC0012Dialog();
    mECOC0012Data = new ECOC0012Data();

    mECOC0002Dialog = new ECOC0002Dialog();
    mECOC0002Data = new ECOC0002Data();
    // The purchase data's item type is fixed here once; only the item code changes per click.
    mECOC0002Data.setItemType(ECOC0002Dialog.ITEM_TYPE_CONSUMPTION);
    mApp = application;
    mSound = SoundControl.getInstance(context);
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    // Rows are recycled: a new view caches its child views in a ViewHolder tag, and a reused view
    // just reads that tag back.
    if (convertView == null) {
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.list_row_consumption_item, null);
        holder.itemThumbnail = (ImageView)convertView.findViewById(R.id.list_row_consumption_item_img_thumbnail);
        holder.itemCount     = (TextView)convertView.findViewById(R.id.list_row_consumption_item_txt_count);
        holder.itemName      = (TextView)convertView.findViewById(R.id.list_row_consumption_item_txt_name);
        holder.itemBuyPoin   = (TextView)convertView.findViewById(R.id.list_row_consumption_item_txt_buy_point);
        holder.itemSummary   = (TextView)convertView.findViewById(R.id.list_row_consumption_item_txt_summary);
        holder.leftButton    = (Button)convertView.findViewById(R.id.list_row_consumption_item_btn_left);
        holder.rightButton   = (Button)convertView.findViewById(R.id.list_row_consumption_item_btn_right);
        convertView.setTag(holder);
    } else {
        holder = (ViewHolder)convertView.getTag();
    }

    setDisplayData(position, holder);
    return convertView;
  }

  private void setDisplayData(int position, ViewHolder holder) {
    final ConsumptionItem item = getItem(position);
    // A null record means no row exists for this code yet, which the display treats as owning
    // zero.
    final TblItemManage td = mtbm.select(item.getCode(), TblItemManageModel.ITEM_TYPE_CONSUMPTION);
    holder.itemThumbnail.setImageResource(getImageResId(item.getThumbnail()));
    holder.itemCount.setText(String.valueOf(td == null ? "0" : td.getItemPossessionCount()));
    holder.itemName.setText(item.getName());
    holder.itemBuyPoin.setText(item.getBuyPoint() +"PT");
    // The XML summary holds literal backslash-n sequences, which are turned into real line breaks
    // here.
    holder.itemSummary.setText(item.getSummary().replace("\\n", System.getProperty("line.separator")));

    // Disabling the button when td is null or the count is zero is what lets the confirm handler
    // below dereference and decrement td.
    holder.leftButton.setEnabled(td == null || td.getItemPossessionCount() == 0? false : true);
    holder.leftButton.setOnTouchListener(TouchUtil.getOnTouchListener());
    holder.leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // ボタン連打対策
        if (mApp.isClickEvent()) return;

        // ダイアログ表示開始
        mApp.setClickEvent(true);
        mSound.playSEOpen();
        // The shared ECOC0012Data is pointed at this row's item just before the dialog is shown.
        mECOC0012Data.setItemCode(item.getCode());
        Bundle args = new Bundle();
        args.putParcelable("PARCELABLE_KEY", mECOC0012Data);
        mECOC0012Dialog.setArguments(args);
        mECOC0012Dialog.setOnDismissListener(new ECOC0012Dialog.OnDismissListener() {
            @Override
            public void dismiss(int clickButton) {
              // The left choice only closes and releases the click flag; the right choice consumes
              // one item and chains into another dialog.
              switch(clickButton) {
                case ECOC0012Dialog.CLICK_BUTTON_LEFT:
                    mSound.playSEClose();
                    mApp.setClickEvent(false);
                    break;
                case ECOC0012Dialog.CLICK_BUTTON_RIGHT:
                    mSound.playSEOpen();
                    // For example a count of 3 becomes 2; after saving, the refresh redraws the
                    // row, and at 0 the left button turns disabled.
                    td.setItemPossessionCount(td.getItemPossessionCount() -1);
                    mtbm.save(td);
                    ConsumptionItemListAdapter.this.notifyDataSetChanged();

                    ECOF0007Dialog renameDialog = new ECOF0007Dialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("useItemCode", item.getCode());
                    renameDialog.setArguments(bundle);
                    renameDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                      @Override
                      public void onDismiss(DialogFragment fragment) {
                          if (mListItemListener != null) {
                              mListItemListener.listItemAction();
                          }
                          // The click flag stays set for the whole chained dialog and is released
                          // only when ECOF0007Dialog is dismissed.
                          mApp.setClickEvent(false);
                      }
                    });
                    renameDialog.show(mFragmentManager, "dialog");
                    break;
              }
            }
        });
        mECOC0012Dialog.show(mFragmentManager, "dialog");
      }
    });

    // Buying is blocked when points are short or the count has reached 99; for example 150 points
    // against a 200PT item, or 300 points with 99 owned, both disable the button.
    holder.rightButton.setEnabled(mAppSets.getGetEcoPoint() < item.getBuyPoint() || (td != null && td.getItemPossessionCount() == 99) ?
        false : true);
    holder.rightButton.setOnTouchListener(TouchUtil.getOnTouchListener());
    holder.rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // ボタン連打対策
        if (mApp.isClickEvent()) return;

        // ダイアログ表示開始
        mApp.setClickEvent(true);
        mSound.playSEOpen();
        mECOC0002Data.setItemCode(item.getCode());
        Bundle args = new Bundle();
        args.putParcelable("PARCELABLE_KEY", mECOC0002Data);
        mECOC0002Dialog.setArguments(args);


        // A fresh listener per click captures this row's item and the record read when the row was
        // drawn.
        mECOC0002Dialog.setOnDismissListener(new ECOC0002Dismiss(item, td));
        mECOC0002Dialog.show(mFragmentManager, "dialog");
      }
    });
  }

  /**
   * Handles the purchase confirmation for one row; its td field is replaced when the first
   * purchase creates the record.
   */
  private class ECOC0002Dismiss implements ECOC0002Dialog.OnDismissListener {
    private ConsumptionItem item;
    private TblItemManage td;

    public ECOC0002Dismiss(ConsumptionItem item, TblItemManage td) {
        this.item = item;
        this.td = td;
    }

    @Override
    public void dismiss(int clickButton) {
      switch(clickButton) {
        case ECOC0002Dialog.CLICK_BUTTON_LEFT: // No
            mSound.playSEClose();
            break;
        case ECOC0002Dialog.CLICK_BUTTON_RIGHT: // YES
            mSound.playSEOpen();

            // First purchase creates the record, otherwise the count goes up by one
            if (this.td == null) {
              // The first purchase inserts a record for this code and type with the current system
              // date and a count of 1.
              this.td = new TblItemManage(item.getCode(),
                  TblItemManageModel.ITEM_TYPE_CONSUMPTION,
                  SeasonAndTimeUtil.getSysDate(),
                  -1,
                  1);
            } else {
              this.td.setItemPossessionCount(td.getItemPossessionCount() +1);
            }
            // Saves either the new record or the incremented one.
            mtbm.save(td);

            // Points drop by the buy price and are committed, e.g. 500 points minus a 120PT item
            // leaves 380.
            mAppSets.setGetEcoPoint(mAppSets.getGetEcoPoint() - item.getBuyPoint());
            mAppSets.commit();
            ConsumptionItemListAdapter.this.notifyDataSetChanged();
            break;
      }

      // Runs after either button value so the list accepts clicks again.
      mApp.setClickEvent(false);
    }
  }

  /**
   * Only sets the enabled value on each ConsumptionItem model; the row buttons are not touched
   * here and no refresh is triggered.
   */
  public void setEnabled(boolean enabledValue) {
    for (int i = 0; i < getCount(); i++) {
        getItem(i).setEnabled(enabledValue);
    }
  }

  /**
   * Looks up the drawable by the thumbnail name from the XML; Android's getIdentifier returns 0
   * when no such drawable exists.
   */
  private int getImageResId(String resourceName) {
    return getContext().getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
  }

  /**
   * The listener is optional; when it is null the chained dialog's dismiss simply skips the
   * callback.
   */
  public void setListItemListener(ListItemListener listItemListener) {
    mListItemListener = listItemListener;
  }

  public static interface ListItemListener {
    void listItemAction();
  }

  /**
   * Caches a row's child views so recycled rows avoid repeated findViewById lookups.
   */
  static class ViewHolder {
    ImageView itemThumbnail;
    TextView  itemCount;
    TextView  itemName;
    TextView  itemBuyPoin;
    TextView  itemSummary;
    Button    leftButton;
    Button    rightButton;
  }
}
